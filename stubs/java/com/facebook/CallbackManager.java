// Stand-in for the Facebook SDK, whose sign-in service can't be had here: turns the Facebook
// app's answer to a login into the registered callback's call.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.loginCallback = callback;
    }

    /**
     * This stub returns void, unlike the Facebook SDK's CallbackManager.onActivityResult, which
     * returns a boolean telling whether the result was handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || this.loginCallback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("access_token")) {
            AccessToken.setCurrentAccessToken(new AccessToken(data.getStringExtra("access_token"), data.getStringExtra("user_id")));
            this.loginCallback.onSuccess(new LoginResult());
        } else if (data != null && data.hasExtra("error")) {
            this.loginCallback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            this.loginCallback.onCancel();
        }
    }
}

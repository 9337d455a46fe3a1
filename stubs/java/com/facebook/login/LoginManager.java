// Stand-in for the Facebook SDK, whose sign-in service can't be had here: a login asks the
// Facebook app for a token; its answer comes back through the activity's onActivityResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.LoginStatusCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String FACEBOOK_APP = "com.facebook.katana";
    public static final int REQUEST_CODE = 1;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        // The Facebook app is the only way to log in here.
    }

    public void retrieveLoginStatus(Context context, LoginStatusCallback callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            callback.onCompleted(accessToken);
        } else {
            callback.onFailure();
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent().setPackage(FACEBOOK_APP).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}

/*
 * Activity that obtains a Facebook access token and hands it back to its caller as the "token"
 * extra with RESULT_OK. onCreate sets up the login button and its callback, then getStatus tries
 * to reuse an existing login. If none exists, it starts an interactive login, whose outcome
 * returns through onActivityResult to the button callback. The Back key instead finishes with
 * RESULT_CANCELED.
 */
package com.fenvedex.poker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginActivity extends Activity {
    private static final String AUTH_TYPE = "rerequest";
    private static final String EMAIL = "email";
    private static final String PUBLIC_PROFILE = "public_profile";
    private static final String USER_POSTS = "user_posts";
    /**
     * Created in onCreate and used by onActivityResult, so a login result must not arrive before
     * onCreate has run.
     */
    private CallbackManager mCallbackManager;
    /**
     * Static, so its value outlives any one instance of this activity. Only onSuccess sets it, and
     * onError reads it to choose between retrying the login and returning the token.
     */
    public static boolean loginSuccess = false;
    /**
     * Carries the "token" extra back to the caller; onCreate replaces it with a fresh Intent.
     */
    Intent resultIntent = new Intent();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwarding the result to the callback manager is what makes onSuccess, onCancel or
        // onError fire after the Facebook login screen closes.
        this.mCallbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(getClass().getName(), "back button pressed");
            // The caller receives RESULT_CANCELED, and the key event is still passed on to super
            // afterwards.
            setResult(RESULT_CANCELED, this.resultIntent);
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    public void onFaceOk(String str) {
    }

    public void trace(String str) {
        System.out.println(str);
    }

    /**
     * If a stored login exists, a Graph "me" request checks that it answers with an id before the
     * current token is returned.
     */
    public void getStatus() {
        LoginManager.getInstance().retrieveLoginStatus(this, new LoginStatusCallback() {
            @Override
            public void onCompleted(final AccessToken accessToken) {
                GraphRequest newMeRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jSONObject, GraphResponse graphResponse) {
                        FacebookLoginActivity.this.trace("FACELOGIN:... ONCOMPLETED0");
                        try {
                            // A missing "id" throws JSONException, and any other failure is caught
                            // below. In both cases the error is only printed and the activity
                            // stays open.
                            String string = jSONObject.getString("id");
                            FacebookLoginActivity.this.trace("FACELOGIN:... ONCOMPLETED " + string);
                            FacebookLoginActivity.this.resultIntent.putExtra("token", AccessToken.getCurrentAccessToken().getToken().toString());
                            FacebookLoginActivity.this.setResult(RESULT_OK, FacebookLoginActivity.this.resultIntent);
                            FacebookLoginActivity.this.setResult(RESULT_OK, FacebookLoginActivity.this.resultIntent);
                            FacebookLoginActivity.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
                Bundle bundle = new Bundle();
                // Limits the reply to these fields, of which only id is read.
                bundle.putString("fields", "id, first_name, last_name");
                newMeRequest.setParameters(bundle);
                newMeRequest.executeAsync();
            }

            @Override
            public void onFailure() {
                FacebookLoginActivity.this.trace("FACELOGIN:... getStatus onFailure");
                // With no stored login, an interactive login is started. Its result reaches the
                // button callback through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(FacebookLoginActivity.this, Arrays.asList(PUBLIC_PROFILE));
            }

            @Override
            public void onError(Exception exc) {
                // The error is only traced, so the activity stays open for the user to press the
                // login button.
                FacebookLoginActivity.this.trace("FACELOGIN:... onError:" + exc.toString());
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_fb_login);
        // The SDK is initialized before the callback manager and LoginManager are used.
        FacebookSdk.fullyInitialize();
        this.mCallbackManager = CallbackManager.Factory.create();
        this.resultIntent = new Intent();
        final LoginButton loginButton = findViewById(R.id.login_button);
        loginButton.setPermissions(Arrays.asList(PUBLIC_PROFILE));
        loginButton.setAuthType(AUTH_TYPE);
        // Login behaviour is set on the shared LoginManager, so it also applies to the login
        // started from getStatus.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
        loginButton.setPermissions(Arrays.asList(PUBLIC_PROFILE));
        loginButton.registerCallback(this.mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FacebookLoginActivity.loginSuccess = true;
                FacebookLoginActivity.this.trace("FACELOGIN SUCCESS1 ButtonCallback...");
                FacebookLoginActivity.this.resultIntent.putExtra("token", AccessToken.getCurrentAccessToken().getToken().toString());
                FacebookLoginActivity.this.setResult(RESULT_OK, FacebookLoginActivity.this.resultIntent);
                FacebookLoginActivity.this.setResult(RESULT_OK, FacebookLoginActivity.this.resultIntent);
                FacebookLoginActivity.this.finish();
            }

            @Override
            public void onCancel() {
                FacebookLoginActivity.this.trace("FACELOGIN CANCEL ButtonCallback...");
            }

            @Override
            public void onError(FacebookException facebookException) {
                // Before any success, an error logs out and clicks the button again to restart the
                // login, and this repeats on every error. After a success, the current token is
                // returned anyway.
                if (!FacebookLoginActivity.loginSuccess) {
                    // Not logged in yet: reset the session and retry the login
                    FacebookLoginActivity.this.trace("FACELOGIN ERROR ButtonCallback..." + facebookException.toString());
                    LoginManager.getInstance().logOut();
                    loginButton.performClick();
                    return;
                }
                FacebookLoginActivity.this.resultIntent.putExtra("token", AccessToken.getCurrentAccessToken().getToken().toString());
                FacebookLoginActivity.this.setResult(RESULT_OK, FacebookLoginActivity.this.resultIntent);
                FacebookLoginActivity.this.setResult(RESULT_OK, FacebookLoginActivity.this.resultIntent);
                FacebookLoginActivity.this.finish();
            }
        });
        // Runs after the callback is registered, so a fallback login started here still reports to
        // it.
        getStatus();
    }
}

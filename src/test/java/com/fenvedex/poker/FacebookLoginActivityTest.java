/*
 * Robolectric tests of FacebookLoginActivity, with the Facebook SDK stubs standing in for the
 * sign-in service. Each test launches the activity and, through answerLogin, plays the Facebook
 * app's answer to the login the activity started. That answer reaches the activity's
 * onActivityResult and then the stub CallbackManager, which calls onSuccess, onError or onCancel.
 * The tests then check whether the activity finished, its result code and its "token" extra. The
 * static loginSuccess flag and the stored AccessToken are shared state, so reset clears them
 * before every test.
 */
package com.fenvedex.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginActivityTest {
    @Before
    public void reset() {
        // Both values are static, so a test that logs in would otherwise leave them set and change
        // how the next test's launch behaves.
        FacebookLoginActivity.loginSuccess = false;
        AccessToken.setCurrentAccessToken(null);
    }

    private static FacebookLoginActivity launch() {
        // setup() takes the activity through create, start and resume, so whatever it does on
        // launch (starting a login or finishing with a stored token) has already happened when
        // this returns.
        return Robolectric.buildActivity(FacebookLoginActivity.class, new Intent()).setup().get();
    }

    /** Plays the Facebook app: takes the login the screen started and answers it. */
    private static void answerLogin(FacebookLoginActivity activity, int resultCode, String... extras) {
        // This removes the started request from the shadow's queue, so a later call that returns
        // null shows that no further login was started.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.FACEBOOK_APP, login.intent.getPackage());
        assertEquals(LoginManager.REQUEST_CODE, login.requestCode);
        assertEquals(Arrays.asList("public_profile"), login.intent.getStringArrayListExtra("permissions"));
        Intent answer = new Intent();
        // The extras come as key/value pairs, so their count must be even: an odd count makes
        // extras[i + 1] throw. For example, ("access_token", "token-1", "user_id", "user-1") puts
        // two extras.
        for (int i = 0; i < extras.length; i += 2) {
            answer.putExtra(extras[i], extras[i + 1]);
        }
        // In the stub CallbackManager, an OK answer with access_token stores the token and calls
        // onSuccess. An "error" extra calls onError, and anything else calls onCancel.
        shadowOf(activity).receiveResult(login.intent, resultCode, answer);
    }

    private static void assertFinishedWithToken(FacebookLoginActivity activity, String token) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(token, shadowOf(activity).getResultIntent().getStringExtra("token"));
    }

    @Test
    public void withoutStoredLoginTheLoginHandsTheTokenToTheCaller() {
        FacebookLoginActivity activity = launch();
        assertFalse(activity.isFinishing());
        answerLogin(activity, Activity.RESULT_OK, "access_token", "token-1", "user_id", "user-1");
        assertFinishedWithToken(activity, "token-1");
    }

    @Test
    public void storedLoginFinishesByItselfOnlyWhenItsUserIsKnown() {
        AccessToken.setCurrentAccessToken(new AccessToken("stored", "user-1"));
        FacebookLoginActivity activity = launch();
        assertFinishedWithToken(activity, "stored");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With a null user id the activity neither finishes nor starts a login by itself.
        AccessToken.setCurrentAccessToken(new AccessToken("stored", null));
        activity = launch();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cancelLeavesTheScreenOpenAndAnErrorBeforeSuccessLogsOutAndRetries() {
        FacebookLoginActivity activity = launch();
        answerLogin(activity, Activity.RESULT_CANCELED);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A stored token is set here so the next assertion can show that the error path cleared
        // it, which is the logout.
        AccessToken.setCurrentAccessToken(new AccessToken("stale", null));
        // The stub LoginButton's click calls logInWithReadPermissions, which starts the login that
        // answerLogin then consumes.
        activity.findViewById(R.id.login_button).performClick();
        answerLogin(activity, Activity.RESULT_CANCELED, "error", "connection failure");
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(activity.isFinishing());
        answerLogin(activity, Activity.RESULT_OK, "access_token", "token-2", "user_id", "user-2");
        assertFinishedWithToken(activity, "token-2");
    }

    @Test
    public void errorAfterASuccessGivesTheCurrentToken() {
        // No user_id is given, so the stub stores "token-1" with a null user id.
        answerLogin(launch(), Activity.RESULT_OK, "access_token", "token-1");
        // The stored login has no user id, so the next screen stays open until the login answers.
        FacebookLoginActivity activity = launch();
        activity.findViewById(R.id.login_button).performClick();
        answerLogin(activity, Activity.RESULT_CANCELED, "error", "connection failure");
        assertFinishedWithToken(activity, "token-1");
    }

    @Test
    public void backGivesCanceled() {
        FacebookLoginActivity activity = launch();
        // A back press must finish the activity with RESULT_CANCELED.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

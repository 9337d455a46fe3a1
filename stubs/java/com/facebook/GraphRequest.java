// Stand-in for the Facebook SDK, whose sign-in service can't be had here: a "me" request answers
// from the token itself, since the Graph API's server is not here; it knows only the user's id.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        // The fields asked for don't matter: only the id is known.
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                try {
                    me.putOpt("id", GraphRequest.this.accessToken.getUserId());
                } catch (JSONException e) {
                    throw new FacebookException(e.toString());
                }
                GraphRequest.this.callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}

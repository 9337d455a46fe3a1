// Stand-in for the Facebook SDK, whose sign-in service can't be had here: there is nothing to set
// up.
package com.facebook;

public final class FacebookSdk {
    public static void fullyInitialize() {
    }
}

// Stand-in for the Facebook SDK, whose sign-in service can't be had here.
package com.facebook.login;

public class LoginResult {
}

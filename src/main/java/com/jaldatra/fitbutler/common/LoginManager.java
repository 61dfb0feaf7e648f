/*
 * Reads and clears the token kept under USER_TOKEN in the login preferences, which it reaches
 * through GApp's context. Being logged in means holding a non-empty token. logout removes the key,
 * so later reads fall back to the default.
 */
package com.jaldatra.fitbutler.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldatra.fitbutler.GApp;

/** The user token that a login leaves in SharedPreferences. */
public class LoginManager {
    public static final String PREFERENCES = "login";
    public static final String USER_TOKEN = "user_token";

    private static SharedPreferences preferences() {
        return GApp.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getUserToken() {
        return preferences().getString(USER_TOKEN, "");
    }

    public static boolean isLogin() {
        return !getUserToken().isEmpty();
    }

    public static void logout() {
        preferences().edit().remove(USER_TOKEN).apply();
    }
}

/*
 * Turns a failed OkGo response into what the form screen shows. A 401 asks the user to log in
 * again and logs them out; any other failure shows its exception's message.
 */
package com.jaldatra.fitbutler.network;

import android.content.Context;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.suspend.form.SuspendFormContract;
import com.lzy.okgo.model.Response;

public class ApiErrorHelper {
    /** The server answers HTTP 401 when the account was logged in on another device. */
    public static boolean isLoggedInByAnotherDevice(Response<?> response) {
        return response.code() == 401;
    }

    public static void handleError(Context context, Response<?> response, SuspendFormContract.View view) {
        if (isLoggedInByAnotherDevice(response)) {
            // The message comes first, then logout clears the token and finishes the screen.
            view.showMessage(context.getString(R.string.alert_msg_login_again), 2);
            view.logout();
        } else {
            // Relies on getException being set, as it is for every response that PostRequest hands
            // to onError.
            view.showMessage(response.getException().getMessage(), 2);
        }
    }
}

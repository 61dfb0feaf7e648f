/*
 * Dialogs get a single OK button that just dismisses them, and the type argument is never read.
 * The progress methods look up the view with id progress on every call, so each subclass layout
 * needs one or they throw. logout removes the stored token before finishing, so the next screen
 * sees no login.
 */
package com.jaldatra.fitbutler.app.suspend;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.common.LoginManager;

/** What both suspend screens' views share: the message dialog, the progress view and logout. */
public abstract class SuspendActivity extends Activity {
    public void showMessage(int messageId, int type) {
        showMessage(getString(messageId), type);
    }

    public void showMessage(String message, int type) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showProgressView() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    public void logout() {
        LoginManager.logout();
        finish();
    }
}

/*
 * Splits the form screen into a View that the activity implements and a Presenter that uploads
 * files and sends the form, each calling into the other. The View lends its Context and
 * hideProgressView, while showing progress before an upload is the activity's own step.
 */
package com.jaldatra.fitbutler.app.suspend.form;

import android.content.Context;

import com.jaldatra.fitbutler.ViewModel.UploadFileModel;

import java.io.File;

public interface SuspendFormContract {
    interface View {
        void showMessage(int titleId, int messageId, int type);

        void showMessage(int messageId, int type);

        void showMessage(String message, int type);

        void hideProgressView();

        Context getActivityContext();

        void onUploadCompletion(UploadFileModel file);

        void backToRecords();

        void logout();
    }

    interface Presenter {
        void submit(SuspendForm suspendForm);

        void upload(String filePath);

        void upload(File file);
    }
}

/*
 * Validates a suspension form and posts it to the leave-request endpoint, and separately uploads a
 * supporting file through the same view. upload hands the uploaded file's data to the view through
 * onUploadCompletion. submit then needs a non-zero file id, unless the form says no upload is
 * needed, and at least one membership id before it sends anything. Each request hides the view's
 * progress view and then either moves the screen on or shows a message.
 */
package com.jaldatra.fitbutler.app.suspend.form;

import android.content.Context;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.ViewModel.UploadFileModel;
import com.jaldatra.fitbutler.callback.JsonCallback;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.APIUrls;
import com.jaldatra.fitbutler.network.ApiErrorHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;

import javax.inject.Inject;

public class SuspendFormPresenter implements SuspendFormContract.Presenter {

    public SuspendFormContract.View view;
    public Context context;

    @Inject
    public SuspendFormPresenter(
            SuspendFormContract.View view,
            Context context)
    {
        this.view = view;
        this.context = context;
    }

    @Override
    public void submit(SuspendForm suspendForm) {
        // Calling getString with an empty format argument gives the end-date label without a date,
        // and removing that text leaves only the value. For example, a label of "Until %s" turns
        // "Until X" into "X". This runs before validation, so a rejected submit still leaves the
        // form's end date stripped.
        suspendForm.setEndDate(suspendForm.getEndDate().replace(
                context.getResources().getString(R.string.suspend_form_end_date, ""),
                ""));

        // A file id of 0 means nothing has been uploaded yet; this check is skipped when the form
        // is marked as needing no upload.
        if (!suspendForm.isNotToUpload() && suspendForm.getFileId() == 0) {
            view.showMessage(
                    R.string.alert_upload_image_title,
                    R.string.alert_upload_image_message,
                    1);
            return;
        }

        // An empty membership list stops the submit here, before any request parameters are built.
        if (suspendForm.getMembershipIds().size() == 0) {
            view.showMessage(
                    R.string.alert_memberships_title,
                    R.string.alert_memberships_message,
                    1);
            return;
        }

        // Starts from the shared device, app, language and user-token fields, so this request
        // carries the same identifying parameters as other calls.
        HttpParams params = APIParameter.getHttpParams();
        params.put("start_day", suspendForm.getStartDate());
        params.put("end_day", suspendForm.getEndDate());
        params.put("reason", suspendForm.getReason());

        // file_id is sent only when an upload is required, the same condition as the first check
        // above.
        if (!suspendForm.isNotToUpload()) {
            params.put("file_id", String.valueOf(suspendForm.getFileId()));
        }

        // Append each id instead of replacing the previous one
        for (Integer membershipId: suspendForm.getMembershipIds()) {
            params.put("membership_ids[]", membershipId, false);
        }

        // Tagging the request with this presenter lets OkGo cancel it by that tag.
        OkGo.<APIResult<String>>post(APIUrls.User.LEAVE_REQUEST)
                .tag(this)
                .params(params)
                .execute(new JsonCallback<APIResult<String>>() {
                    @Override
                    public void onError(Response<APIResult<String>> response) {
                        super.onError(response);
                        view.hideProgressView();
                        // The shared helper decides how to present the failure, using the view's
                        // activity context.
                        ApiErrorHelper.handleError(view.getActivityContext(), response, view);
                    }

                    @Override
                    public void onSuccess(Response<APIResult<String>> response) {
                        view.hideProgressView();

                        // An errorCode of 0 returns to the records screen, 490 shows the
                        // sign-in-again message and logs out, and any other code shows the
                        // server's message.
                        if (response.body().errorCode == 0) {
                            view.backToRecords();
                        } else if (response.body().errorCode == 490) {
                            view.showMessage(R.string.alert_msg_login_again, 2);
                            view.logout();
                        } else {
                            view.showMessage(response.body().message, 2);
                        }
                    }
                });
    }

    @Override
    public void upload(String filePath) {
        // Wraps the path in a File; the path is not checked here.
        upload(new File(filePath));
    }

    @Override
    public void upload(File file) {
        // Multipart post with a fixed type field and the file under "files", tagged like submit so
        // the same tag cancels both.
        OkGo.<APIResult<UploadFileModel>>post(APIUrls.File.UPLOAD)
                .tag(this)
                .params("type", "space")
                .params("files", file)
                .execute(new JsonCallback<APIResult<UploadFileModel>>() {
                    @Override
                    public void onError(Response<APIResult<UploadFileModel>> response) {
                        super.onError(response);
                        view.hideProgressView();
                        // Shows the exception's own message; unlike submit, this path does not go
                        // through ApiErrorHelper.
                        view.showMessage(response.getException().getMessage(), 2);
                    }

                    @Override
                    public void onSuccess(Response<APIResult<UploadFileModel>> response) {
                        // A non-zero errorCode shows the server message and returns, so
                        // onUploadCompletion runs only for a successful upload.
                        if (response.body().errorCode != 0) {
                            view.hideProgressView();
                            view.showMessage(response.body().message, 2);
                            return;
                        }

                        // The upload result reaches the view before the progress view is hidden.
                        view.onUploadCompletion(response.body().data);
                        view.hideProgressView();
                    }
                });
    }
}

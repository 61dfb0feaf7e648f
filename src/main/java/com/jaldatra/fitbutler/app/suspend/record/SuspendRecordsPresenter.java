/*
 * Loads the user's suspension records and, when the suspend_online resource flag is true, the
 * memberships that can still be suspended. reload checks login and starts fetchLeaveRecords. Its
 * success path, or its error path when the cause is not a takeover by another device, continues
 * into fetchMemberships, or straight to refresh when the flag is false. fetchMemberships filters
 * the server list through canSuspend before handing it to the view. Each request path ends with
 * hideProgressView and refresh, except the logout branches, which end with logout.
 */
package com.jaldatra.fitbutler.app.suspend.record;

import android.content.Context;

import com.jaldatra.fitbutler.Helper.DateHelper;
import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.APIResult;
import com.jaldatra.fitbutler.app.membership.Membership;
import com.jaldatra.fitbutler.app.suspend.SuspendRecord;
import com.jaldatra.fitbutler.callback.JsonCallback;
import com.jaldatra.fitbutler.common.LoginManager;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.APIUrls;
import com.jaldatra.fitbutler.network.ApiErrorHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Presenter for the suspend records list. It can also fetch the memberships that may be
 * suspended.
 *
 * Listens to user actions from the UI, retrieves the data and updates
 * the UI as required.
 */
public class SuspendRecordsPresenter implements SuspendRecordsContract.Presenter {
    public SuspendRecordsContract.View mView;
    public Context mContext;

    @Inject
    public SuspendRecordsPresenter(
            SuspendRecordsContract.View view,
            Context context)
    {
        mView = view;
        mContext = context;
    }

    /**
     * A membership qualifies only if all of these hold: its type is MEMBERSHIP or CLASSES, it
     * allows suspension, it is not expired, and its effective date is strictly before now. For
     * example, a CLASSES membership that takes effect tomorrow fails only the last check and is
     * rejected.
     */
    private boolean canSuspend(Membership membership) {
        if (membership.getType() != Membership.Type.MEMBERSHIP &&
            membership.getType() != Membership.Type.CLASSES)
        {
            return false;
        }

        if (!membership.canSuspend()) {
            return false;
        }

        if (membership.isExpired()) {
            return false;
        }

        // before is strict, so an effective date equal to the current instant does not qualify.
        return membership.getEffectiveDate().before(DateHelper.getNow());
    }

    private void fetchLeaveRecords() {
        // The query window runs from six months ago to one year ahead, and both ends are formatted
        // as yyyy-MM-dd for start_day and end_day.
        String startDate = TimeFormat.format(DateHelper.getDateFromMonths(-6), "yyyy-MM-dd");
        String endDate = TimeFormat.format(DateHelper.getDateFromYears(1), "yyyy-MM-dd");
        // The shared parameters go in first, and start_day and end_day are added after them.
        Map<String, String> params = APIParameter.getParameters();

        // When memberships are chained, this progress view is not hidden on success;
        // fetchMemberships shows it again and hides it when it finishes.
        mView.showProgressView();

        OkGo.<APIResult<List<SuspendRecord>>>post(APIUrls.User.LEAVE_RECORDS)
                .tag(this)
                .params(params)
                .params("start_day", startDate)
                .params("end_day", endDate)
                .execute(new JsonCallback<APIResult<List<SuspendRecord>>>() {
                    @Override
                    public void onError(Response<APIResult<List<SuspendRecord>>> response) {
                        super.onError(response);
                        mView.hideProgressView();

                        // A login taken over by another device ends the flow here with a logout
                        // and skips the membership fetch.
                        if (ApiErrorHelper.isLoggedInByAnotherDevice(response)) {
                            mView.showMessage(R.string.alert_msg_login_again, 2);
                            mView.logout();

                            return;
                        }

                        // Other failures show the error but continue, so memberships can still
                        // load when the records request fails.
                        mView.showMessage(response.getException().getMessage(), 2);

                        if (mContext.getResources().getBoolean(R.bool.suspend_online)) {
                            fetchMemberships();
                        } else {
                            mView.refresh();
                        }
                    }

                    @Override
                    public void onSuccess(Response<APIResult<List<SuspendRecord>>> response) {
                        // Only 490 is handled here; any other errorCode still passes the body's
                        // data to the view.
                        if (response.body().errorCode == 490) {
                            mView.hideProgressView();
                            mView.showMessage(R.string.alert_msg_login_again, 2);
                            mView.logout();

                            return;
                        }

                        mView.onFetchRecords(response.body().data);

                        // With suspend_online false, no memberships are fetched and the screen
                        // refreshes with the records alone.
                        if (mContext.getResources().getBoolean(R.bool.suspend_online)) {
                            fetchMemberships();
                        } else {
                            mView.hideProgressView();
                            mView.refresh();
                        }
                    }
                });
    }

    private void fetchMemberships() {
        mView.showProgressView();

        // Asks for memberships with is_expired set to 0. No shared APIParameter fields are added
        // to this request, unlike the records request.
        OkGo.<APIResult<List<Membership>>>post( APIUrls.User.MEMBERSHIPS)
                .tag(this)
                .params("is_expired", 0)
                .execute(new JsonCallback<APIResult<List<Membership>>>() {
                    @Override
                    public void onError(Response<APIResult<List<Membership>>> response) {
                        super.onError(response);
                        mView.hideProgressView();
                        mView.refresh();
                        mView.showMessage(response.getException().getMessage(), 2);
                    }

                    @Override
                    public void onSuccess(Response<APIResult<List<Membership>>> response) {
                        // Any non-zero errorCode skips onFetchMemberships, refreshes the screen
                        // and shows the server's message.
                        if (response.body().errorCode != 0) {
                            mView.hideProgressView();
                            mView.refresh();
                            mView.showMessage(response.body().message, 2);
                            return;
                        }

                        List<Membership> memberships = response.body().data;
                        List<Membership> validMemberships = new ArrayList<>();

                        // canSuspend checks type, suspendability, expiry and effective date on the
                        // client, so only memberships that pass every rule reach the view.
                        for (Membership membership: memberships) {
                            if (canSuspend(membership)) {
                                validMemberships.add(membership);
                            }
                        }

                        // Memberships reach the view before refresh, so the refreshed screen
                        // includes them.
                        mView.onFetchMemberships(validMemberships);
                        mView.hideProgressView();
                        mView.refresh();
                    }
                });
    }

    @Override
    public void reload() {
        // When the user is logged out, only a message is shown: nothing is fetched and the
        // progress view is not touched.
        if (!LoginManager.isLogin()) {
            mView.showMessage(R.string.alert_msg_login_again, 1);
            return;
        }

        fetchLeaveRecords();
    }
}

/*
 * Pairs SuspendRecordsActivity with its presenter. reload fetches the data and answers through the
 * View's fetch callbacks, messages, progress and logout, and refresh tells the view to redraw.
 */
package com.jaldatra.fitbutler.app.suspend.record;

import com.jaldatra.fitbutler.app.membership.Membership;
import com.jaldatra.fitbutler.app.suspend.SuspendRecord;

import java.util.List;

public interface SuspendRecordsContract {
    interface View {
        void showMessage(int messageId, int type);

        void showMessage(String message, int type);

        void showProgressView();

        void hideProgressView();

        void onFetchRecords(List<SuspendRecord> records);

        void onFetchMemberships(List<Membership> memberships);

        void refresh();

        void logout();
    }

    interface Presenter {
        void reload();
    }
}

/*
 * Lists the suspend records and opens the form with the memberships to offer. Each reload answers
 * through onFetchRecords and onFetchMemberships, and refresh redraws the list. The memberships
 * live in a field the button reads when tapped, so the form offers whatever the last reload
 * delivered; before any answer, that is an empty list.
 */
package com.jaldatra.fitbutler.app.suspend.record;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.membership.Membership;
import com.jaldatra.fitbutler.app.suspend.SuspendActivity;
import com.jaldatra.fitbutler.app.suspend.SuspendRecord;
import com.jaldatra.fitbutler.app.suspend.form.SuspendFormActivity;

import java.util.ArrayList;
import java.util.List;

/** The launcher: the member's suspend records, reloaded whenever it comes to the front. */
public class SuspendRecordsActivity extends SuspendActivity implements SuspendRecordsContract.View {
    /**
     * Declared as ArrayList because putExtra needs a Serializable. It is the object handed to the
     * form when the button is tapped.
     */
    private final ArrayList<Membership> memberships = new ArrayList<>();
    private ArrayAdapter<SuspendRecord> records;
    private SuspendRecordsContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_records);
        // Backed by the adapter's own list, which onFetchRecords replaces wholesale.
        records = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.records)).setAdapter(records);
        findViewById(R.id.new_request).setOnClickListener(v -> startActivity(
                new Intent(this, SuspendFormActivity.class)
                        .putExtra(SuspendFormActivity.MEMBERSHIPS, memberships)));
        presenter = new SuspendRecordsPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so coming back from a submitted form
        // lists the new record.
        presenter.reload();
    }

    @Override
    public void onFetchRecords(List<SuspendRecord> records) {
        // clear and addAll notify the list themselves by default; refresh notifies it once more.
        this.records.clear();
        this.records.addAll(records);
    }

    @Override
    public void onFetchMemberships(List<Membership> memberships) {
        // Filled in place so the field stays the one object the button passes on.
        this.memberships.clear();
        this.memberships.addAll(memberships);
    }

    @Override
    public void refresh() {
        records.notifyDataSetChanged();
    }
}

/*
 * Shows the request form and drives SuspendFormPresenter through the View callbacks. The
 * memberships arrive as an extra and fill a multiple-choice list whose positions match the list's
 * indexes. Both dates sit on buttons, with today shown at first. Picking a file copies it into the
 * cache, shows progress and asks the presenter to upload it; the completion stores the file id in
 * the one form object kept for the screen's life. Submit copies the inputs into that form, and the
 * presenter ends with backToRecords or a message.
 */
package com.jaldatra.fitbutler.app.suspend.form;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.jaldatra.fitbutler.Helper.DateHelper;
import com.jaldatra.fitbutler.Helper.TimeFormat;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.ViewModel.UploadFileModel;
import com.jaldatra.fitbutler.app.membership.Membership;
import com.jaldatra.fitbutler.app.suspend.SuspendActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Consumer;

/** The suspend form, given the memberships to offer under MEMBERSHIPS. */
public class SuspendFormActivity extends SuspendActivity implements SuspendFormContract.View {
    /**
     * Extra key. The value is cast unchecked to a List of Membership, and a missing extra leaves
     * memberships null, which both the adapter and submit then dereference.
     */
    public static final String MEMBERSHIPS = "memberships";
    /**
     * Request code that onActivityResult matches, so other results are ignored.
     */
    private static final int PICK_FILE = 1;

    /**
     * A single form for the screen's life, so an uploaded file id survives a refused submit and is
     * sent again on the next one.
     */
    private final SuspendForm form = new SuspendForm();
    private List<Membership> memberships;
    private SuspendFormContract.Presenter presenter;
    private Button startDate;
    private Button endDate;
    private ListView membershipList;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspend_form);
        memberships = (List<Membership>) getIntent().getSerializableExtra(MEMBERSHIPS);
        membershipList = findViewById(R.id.memberships);
        membershipList.setAdapter(new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_multiple_choice, memberships));

        startDate = findViewById(R.id.start_date);
        endDate = findViewById(R.id.end_date);
        // The default start is today as yyyy-MM-dd in the device time zone. The end shows the same
        // day through the suspend_form_end_date label.
        startDate.setText(TimeFormat.format(DateHelper.getNow(), "yyyy-MM-dd"));
        showEndDate(startDate.getText().toString());
        // The start button shows the bare date, while the end button always goes through
        // showEndDate, so its text keeps the label. submit sends both texts as they stand.
        startDate.setOnClickListener(v -> pickDate(startDate::setText));
        endDate.setOnClickListener(v -> pickDate(this::showEndDate));

        findViewById(R.id.upload).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), PICK_FILE));
        findViewById(R.id.submit).setOnClickListener(v -> submit());
        presenter = new SuspendFormPresenter(this, this);
    }

    private void showEndDate(String date) {
        // The button text becomes the formatted label, not the date alone.
        endDate.setText(getString(R.string.suspend_form_end_date, date));
    }

    /**
     * The picker opens on the current date and passes the chosen day as yyyy-MM-dd to onPicked.
     * Cancelling calls nothing, so the button keeps its text.
     */
    private void pickDate(Consumer<String> onPicked) {
        DatePickerDialog dialog = new DatePickerDialog(this);
        // The picker's month is zero-based, like GregorianCalendar's, so it passes straight
        // through: picking March gives month 2, which formats as -03-.
        dialog.setOnDateSetListener((picker, year, month, day) -> onPicked.accept(
                TimeFormat.format(new GregorianCalendar(year, month, day).getTime(), "yyyy-MM-dd")));
        dialog.show();
    }

    private void submit() {
        form.setStartDate(startDate.getText().toString());
        form.setEndDate(endDate.getText().toString());
        form.setReason(((EditText) findViewById(R.id.reason)).getText().toString());
        // Cleared first, since the same form object is reused after a refused submit.
        form.getMembershipIds().clear();
        // Keyed by list position, which matches memberships' order because the adapter wraps that
        // same list. Positions never checked read false.
        SparseBooleanArray checked = membershipList.getCheckedItemPositions();
        for (int i = 0; i < memberships.size(); i++) {
            if (checked.get(i)) {
                form.getMembershipIds().add(memberships.get(i).getId());
            }
        }
        // Checks and sending belong to the presenter; the screen closes only when it calls
        // backToRecords.
        presenter.submit(form);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes and a cancelled pick, which carries no data.
        if (requestCode != PICK_FILE || resultCode != RESULT_OK) {
            return;
        }
        // The presenter uploads a path, so the picked content is copied to a file first.
        File file = new File(getCacheDir(), "upload");
        // openInputStream throws FileNotFoundException, which is an IOException, for content it
        // cannot open; the catch below shows that error.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // Returns before showing progress, so nothing is left spinning after a failed copy.
            showMessage(e.getMessage(), 2);
            return;
        }
        // Shown here, not by the presenter, which only has hideProgressView to end it on either
        // outcome.
        showProgressView();
        presenter.upload(file.getPath());
    }

    /**
     * The contract's title-and-message form. The type is ignored, as in the inherited overloads.
     */
    @Override
    public void showMessage(int titleId, int messageId, int type) {
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onUploadCompletion(UploadFileModel file) {
        // Only the id is kept; a later upload replaces it.
        form.setFileId(file.id);
    }

    @Override
    public void backToRecords() {
        // Finishing returns to SuspendRecordsActivity, whose onResume reloads the records so the
        // new one appears.
        finish();
    }
}

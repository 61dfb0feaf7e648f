/*
 * Runs the suspend screens under Robolectric against an ApiServer loaded from
 * stubs/server/member.txt. server.log holds one string per request, and server.refused lists the
 * paths to refuse. Each test starts the server on the port given by the api.server system
 * property, stores a login token and waits for APIParameter's device name. It then drives the
 * activities with clicks and checks dialogs, finishing state, the stored login and the log.
 * Answers arrive on OkHttp threads but are posted to the main looper, so await idles that looper
 * until a condition holds.
 */
package com.jaldatra.fitbutler.app.suspend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jaldatra.fitbutler.GApp;
import com.jaldatra.fitbutler.R;
import com.jaldatra.fitbutler.app.membership.Membership;
import com.jaldatra.fitbutler.app.suspend.form.SuspendFormActivity;
import com.jaldatra.fitbutler.app.suspend.record.SuspendRecordsActivity;
import com.jaldatra.fitbutler.app.suspend.record.SuspendRecordsPresenter;
import com.jaldatra.fitbutler.common.DeviceManager;
import com.jaldatra.fitbutler.common.LoginManager;
import com.jaldatra.fitbutler.network.APIParameter;
import com.jaldatra.fitbutler.network.APIUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.ApiServer;

/** The app under Robolectric, logged in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SuspendTest {
    private static final String TOKEN = "member-token";
    private ApiServer server;
    private ActivityController<SuspendRecordsActivity> records;

    @Before
    public void startServer() throws Exception {
        // The port comes from the api.server system property, so the build must set it.
        server = new ApiServer(Path.of("stubs/server/member.txt"))
                .start(URI.create(System.getProperty("api.server")).getPort());
        login(TOKEN);
        // Later assertions compare the device name with what requests carry, so the test waits
        // until it is filled.
        await(() -> !APIParameter.getInstance().mDeviceName.isEmpty());
    }

    @After
    public void stopServer() {
        // Stopped after every test so the next test's start can take the same port.
        server.stop();
    }

    private static void login(String token) {
        // commit writes synchronously, so the token is stored before the next step reads it.
        GApp.getAppContext().getSharedPreferences(LoginManager.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(LoginManager.USER_TOKEN, token).commit();
    }

    /** Runs the main looper, where answers arrive, until done or ten seconds have passed. */
    private static void await(BooleanSupplier done) throws Exception {
        // At most 1000 rounds of 10 ms, about ten seconds. A timeout returns quietly and leaves
        // the following asserts to report it.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Runs posted tasks, such as PostRequest's deliver, which is how callbacks reach the
            // activities.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void awaitProgress(Activity activity) throws Exception {
        // Ends once hideProgressView has run; if progress is already gone it returns at once.
        await(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    private SuspendRecordsActivity openRecords() throws Exception {
        // setup runs create, start and resume, so the reload in onResume begins here.
        records = Robolectric.buildActivity(SuspendRecordsActivity.class).setup();
        awaitProgress(records.get());
        return records.get();
    }

    private SuspendFormActivity openForm() throws Exception {
        openRecords().findViewById(R.id.new_request).performClick();
        // Built from the intent the records screen fired, so the memberships extra is exactly what
        // the button sent.
        return Robolectric.buildActivity(SuspendFormActivity.class,
                shadowOf(records.get()).getNextStartedActivity()).setup().get();
    }

    private static void upload(SuspendFormActivity form) throws Exception {
        // The click queues the ACTION_GET_CONTENT intent. receiveResult answers it with a local
        // file URI, so the form copies member.txt and uploads it.
        form.findViewById(R.id.upload).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/member.txt"))));
        awaitProgress(form);
    }

    private static void choose(SuspendFormActivity form, int position) {
        ((ListView) form.findViewById(R.id.memberships)).setItemChecked(position, true);
    }

    private static void submit(SuspendFormActivity form) throws Exception {
        // Records the dialog and the finishing state before the click, so the wait below ends on a
        // new dialog or a change in finishing, whichever comes first.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        boolean finishing = form.isFinishing();
        form.findViewById(R.id.submit).performClick();
        await(() -> form.isFinishing() != finishing || ShadowAlertDialog.getLatestAlertDialog() != shown);
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void assertLoggedOut(Activity activity) {
        assertEquals(activity.getString(R.string.alert_msg_login_again), dialogMessage());
        // A lost session must show the login message, finish the screen and clear the token.
        assertTrue(activity.isFinishing());
        assertFalse(LoginManager.isLogin());
    }

    /** Posts fields (name, value, ...) straight to the server. */
    private static void post(String url, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // A plain OkHttpClient sends the request synchronously, so there is no User-Agent
        // interceptor and no login field unless it is passed.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute().close();
    }

    @Test
    public void recordsListTheWindowAndOfferOnlySuspendableMembershipsWithCommonFields() throws Exception {
        LocalDate today = LocalDate.now();
        // Three leave requests: two months back, today and two years ahead. Only two are expected
        // back, so the records window drops one of them.
        for (LocalDate start : List.of(today.minusMonths(2), today, today.plusYears(2))) {
            post(APIUrls.User.LEAVE_REQUEST, "start_day", "" + start, "end_day", "" + start.plusDays(3), "reason", "trip");
        }
        // Cleared so that index 0 is the first request the records screen sends.
        server.log.clear();

        SuspendRecordsActivity activity = openRecords();

        assertEquals(2, ((ListView) activity.findViewById(R.id.records)).getCount());
        activity.findViewById(R.id.new_request).performClick();
        // The list is taken from the intent the button fired, so it is exactly what the form would
        // receive.
        List<?> offered = (List<?>) shadowOf(activity).getNextStartedActivity().getSerializableExtra("memberships");
        assertEquals(2, offered.size());
        assertEquals(2, ((Membership) offered.get(1)).getId());
        String request = server.log.get(0);
        // The first request must be user/getLeaveList carrying the interceptor's User-Agent,
        // followed by fields that include lang, the token, the device uuid and the device name.
        assertTrue(request.startsWith("user/getLeaveList User-Agent=" + APIParameter.getUserAgent() + " "));
        for (String field : new String[] {"lang=[en]", "user_token=[" + TOKEN + "]",
                "device_uuid=[" + DeviceManager.getInstance().getUUID() + "]",
                "device_name=[" + APIParameter.getInstance().mDeviceName + "]"}) {
            assertTrue(field, request.contains(field));
        }
    }

    @Test
    public void canSuspendNothingExpired() throws Exception {
        // canSuspend is private on the presenter, so it is reached by reflection; renaming it
        // breaks this only at runtime.
        Method canSuspend = SuspendRecordsPresenter.class.getDeclaredMethod("canSuspend", Membership.class);
        canSuspend.setAccessible(true);
        // Membership has no setters, so Gson builds it. A CLASSES membership that may be suspended
        // but has expired must still be refused.
        Membership membership = new Gson().fromJson(
                "{type:'CLASSES',canSuspend:true,effectiveDate:'2020-01-01',expired:true}", Membership.class);
        // The presenter is built with a null view and context, so its constructor must not touch
        // either.
        assertFalse((Boolean) canSuspend.invoke(new SuspendRecordsPresenter(null, null), membership));
    }

    @Test
    public void recordsWithoutLoginAskToLogInAndSendNothing() throws Exception {
        // With no token, the login message must appear without a single request reaching the
        // server.
        LoginManager.logout();
        SuspendRecordsActivity activity = openRecords();
        assertEquals(activity.getString(R.string.alert_msg_login_again), dialogMessage());
        assertTrue(server.log.isEmpty());
    }

    @Test
    public void recordsLogOutOnALostSessionWithoutFetchingMemberships() throws Exception {
        // A token the server doesn't know allows one request, the records fetch, before logout,
        // and memberships are never asked for.
        login("stale-token");
        assertLoggedOut(openRecords());
        assertEquals(1, server.log.size());

        login(TOKEN);
        // Binds the valid token to another device uuid on the server, so the app's next records
        // request is treated as a lost session.
        post(APIUrls.User.LEAVE_RECORDS, "user_token", TOKEN, "device_uuid", "another-device");
        assertLoggedOut(openRecords());
        // The log holds the stale-token request, this post and the second records request, three
        // in all.
        assertEquals(3, server.log.size());
    }

    @Test
    public void formUploadsThenSubmitsTwoMembershipsAndTheRecordIsListed() throws Exception {
        SuspendFormActivity form = openForm();
        upload(form);
        ((EditText) form.findViewById(R.id.reason)).setText("Broken leg");
        choose(form, 0);
        choose(form, 1);
        submit(form);

        assertTrue(form.isFinishing());
        String today = LocalDate.now().toString();
        // Log entries 0 and 1 come from opening the records screen. Entry 2 is the multipart
        // upload with its file under files, and entry 3 is the submit with both dates today and
        // the checked ids in list order.
        assertTrue(server.log.get(2).startsWith("archive/upload") && server.log.get(2).endsWith("files=[files]"));
        assertTrue(server.log.get(3).contains("start_day=[" + today + "], end_day=[" + today
                + "], reason=[Broken leg], file_id=[1], membership_ids[]=[1, 2]"));
        // Pausing and resuming runs onResume's reload again, as returning from the form would.
        records.pause().resume();
        awaitProgress(records.get());
        assertEquals(today + " ~ " + today + "  Broken leg",
                ((ListView) records.get().findViewById(R.id.records)).getItemAtPosition(0).toString());
    }

    @Test
    public void formStopsWithoutFileOrMembershipAndShowsARefusal() throws Exception {
        SuspendFormActivity form = openForm();
        submit(form);
        // The first refusal comes because nothing has been uploaded yet.
        assertEquals(form.getString(R.string.alert_upload_image_message), dialogMessage());

        upload(form);
        submit(form);
        // The upload is now in place, but no membership is checked.
        assertEquals(form.getString(R.string.alert_memberships_message), dialogMessage());

        choose(form, 0);
        ((Button) form.findViewById(R.id.end_date)).setText(form.getString(R.string.suspend_form_end_date, "2000-01-01"));
        submit(form);
        assertEquals("The end date is before the start date", dialogMessage());
    }

    @Test
    public void refusedMembershipsAndUploadShowTheRefusal() throws Exception {
        // Both paths are refused, and each refusal must surface as a dialog reading Refused.
        server.refused.addAll(List.of("user/getMembershipList", "archive/upload"));
        SuspendFormActivity form = openForm();
        assertEquals("Refused", dialogMessage());
        upload(form);
        assertEquals("Refused", dialogMessage());
    }

    @Test
    public void formLogsOutOnALostSession() throws Exception {
        SuspendFormActivity form = openForm();
        upload(form);
        choose(form, 0);
        // The token is read at submit time, so switching it after the upload makes this submit hit
        // a lost session.
        login("stale-token");
        submit(form);
        assertLoggedOut(form);

        // A new device uuid, not the one that the server saw first.
        login(TOKEN);
        // With the key gone, getUUID stores a fresh random id at the next request.
        GApp.getAppContext().getSharedPreferences("device", Context.MODE_PRIVATE).edit().clear().commit();
        submit(form);
        assertLoggedOut(form);
    }
}

package com.weldalix.kbnuts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.storage.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import kbpnuts.KBPNutsService;

/**
 * Starts the stand-in web service from stubs/ for each test and points the app's server address
 * setting at it; does what Android does at start (the manifest's Picasso provider).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected KBPNutsService service;

    @Before
    public void startService() throws Exception {
        service = KBPNutsService.start(0, Paths.get("stubs/service/data.json"));
        ApiUtils.server_address = service.baseUrl();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** The seeded party of the stand-in's data, as a successful login stores it. */
    protected static void logIn() {
        UserPreferences preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        preferences.saveUserInfo("Sharma Traders", "Delhi", "WHOLESALE", "-1500.50", "P001");
        preferences.setLogin(true);
    }

    /**
     * The phone's READ_PHONE_STATE granted, its IMEI and its Android ID, as login and registration
     * read them.
     */
    protected static void grantImei() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "356938035643809");
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** Android 10 and later refuse the IMEI to apps that are not part of the system. */
    protected static void refuseImei() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
    }

    /** The server address setting pointed at a path the service does not have: every call answers 404. */
    protected void answerNotFound() {
        ApiUtils.server_address = service.baseUrl().replace("Service1.svc", "Missing.svc");
    }

    protected static void type(Activity activity, int inputLayoutId, String value) {
        ((TextInputLayout) activity.findViewById(inputLayoutId)).getEditText().setText(value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the service's answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static int rows(Activity activity, int recyclerId) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row shown at a position of a list, laid out. */
    protected static View row(Activity activity, int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static String snackbarText(Activity activity) {
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        return text(activity.getWindow().getDecorView(), R.id.snackbar_text);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}

/*
 * Drives the registration screen under Robolectric against the service that ApiUtils points at.
 * Each test starts from the form that fillForm completes. One test submits it and then proves the
 * account exists by calling Login directly. One spoils fields one at a time to see which message
 * each click gives. Another refuses the IMEI before submitting. The last points ApiUtils at an
 * empty MockWebServer, so the form is sent before any states arrive.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.weldalix.kbnuts.activity.RegistrationActivity;
import com.weldalix.kbnuts.model.LoginRequestModel;
import com.weldalix.kbnuts.model.LoginResponseModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

public class RegistrationActivityTest extends AppTestBase {

    /**
     * Set up by fillForm before every test; the last test builds a second activity of its own and
     * leaves this one alone.
     */
    private RegistrationActivity activity;

    /** A complete form, the states arrived and Maharashtra and "Current" chosen. */
    @Before
    public void fillForm() {
        grantImei();
        activity = Robolectric.setupActivity(RegistrationActivity.class);
        Spinner states = activity.findViewById(R.id.spinner_states);
        // The states spinner gets its adapter only once the states list has loaded, so selecting
        // earlier would have nothing to select; position 3 is the state that the first test's
        // login check expects back as Maharashtra.
        waitFor(() -> states.getAdapter() != null);
        assertEquals(7, states.getAdapter().getCount());
        states.setSelection(3);
        fill(activity);
    }

    /** Every field typed and "Current" chosen. */
    private static void fill(RegistrationActivity activity) {
        ((Spinner) activity.findViewById(R.id.spinner_businesstype)).setSelection(1);
        type(activity, R.id.input_full_name, "Gupta Dry Fruits");
        type(activity, R.id.input_mobile, "9812345678");
        type(activity, R.id.input_gst_number, "27ABCDE1234F1Z5");
        type(activity, R.id.input_tel_number, "0221234567");
        type(activity, R.id.input_email, "gupta@example.com");
        type(activity, R.id.input_add1, "Shop 4");
        type(activity, R.id.input_add2, "Masjid Bunder");
        type(activity, R.id.input_add3, "Mumbai");
        type(activity, R.id.input_alias, "gupta");
        type(activity, R.id.input_new_password, "secret1");
        type(activity, R.id.input_confirm_pass, "secret1");
        idle();
    }

    @Test
    public void registersAPartyThatCanThenLogIn() throws Exception {
        // The activity finishing is the sign the test waits on that registration went through, and
        // only after that does it ask the service.
        activity.findViewById(R.id.btn_register).performClick();
        waitFor(activity::isFinishing);

        // A fresh Login with the alias and password that fill typed proves that the account was
        // stored with the full name and the state picked from the spinner.
        LoginResponseModel login = ApiUtils.getServices().loginUser(new LoginRequestModel("gupta", "secret1", "356938035643809")).execute().body();
        assertEquals("Success", login.getResult());
        assertEquals("Gupta Dry Fruits", login.getUserName());
        assertEquals("Maharashtra", login.getState());
    }

    @Test
    public void checksTheFormInOrderBeforeSending() throws Exception {
        // Two fields are wrong at once: an 11-character GST number and a confirmation that
        // differs. The first click reports only the GST number, so that check runs ahead of the
        // password match.
        type(activity, R.id.input_gst_number, "27ABCDE1234");
        type(activity, R.id.input_confirm_pass, "secret2");
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("Enter Valid GST No.", dialogMessage());

        type(activity, R.id.input_gst_number, "27ABCDE1234F1Z5");
        activity.findViewById(R.id.btn_register).performClick();
        // Unlike the other two faults, the password mismatch is shown in a Snackbar rather than a
        // dialog.
        assertEquals("Password Not Matched", snackbarText(activity));

        type(activity, R.id.input_confirm_pass, "secret1");
        ((Spinner) activity.findViewById(R.id.spinner_businesstype)).setSelection(0);
        // Position 0 of the business type spinner counts as no choice; with the GST number and
        // passwords now right, it is the only fault left.
        idle();
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals("Select Business Type", dialogMessage());

        // After three refused clicks the screen is still open and the service knows no user gupta,
        // so none of the failed checks let the form through.
        assertTrue(!activity.isFinishing());
        assertEquals("Unknown user name", ApiUtils.getServices().loginUser(new LoginRequestModel("gupta", "secret1", "")).execute().body().getResult());
    }

    @Test
    public void registersWhereThePhoneRefusesItsImei() {
        // The IMEI is refused only after the form is set up, and registration must still finish
        // the screen without it.
        refuseImei();
        activity.findViewById(R.id.btn_register).performClick();
        waitFor(activity::isFinishing);
    }

    /** A service that never answers: the states list does not arrive. */
    @Test
    public void asksForAStateBeforeTheStatesArrive() throws Exception {
        // No responses are queued, so the states request is never answered; the states spinner
        // stays empty, and fill leaves the state unchosen.
        MockWebServer server = new MockWebServer();
        server.start();
        // Set before the activity is built, so that its states request goes to this server.
        ApiUtils.server_address = server.url("/KBPNutsServices/Service1.svc/").toString();
        RegistrationActivity waiting = Robolectric.setupActivity(RegistrationActivity.class);
        fill(waiting);
        waiting.findViewById(R.id.btn_register).performClick();
        assertEquals("Select State", dialogMessage());
        // The path is cut to its last segment, so /KBPNutsServices/Service1.svc/getallState gives
        // getallState; a second request within 200 ms would mean the form was sent without a
        // state.
        assertEquals("getallState", server.takeRequest().getPath().replaceAll(".*/", ""));
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
        server.shutdown();
    }
}

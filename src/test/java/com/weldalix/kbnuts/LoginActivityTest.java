/*
 * Robolectric tests of the login screen. Each test types a user name and password and clicks
 * login, then checks what lands in UserPreferences or how the failure is shown. open grants the
 * IMEI permission through the base class and registers the success sound with ShadowMediaPlayer
 * before it starts the activity. One test idles the main looper to reach the delayed start of the
 * main screen.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.Button;

import com.weldalix.kbnuts.activity.LoginActivity;
import com.weldalix.kbnuts.storage.UserPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity activity;
    private UserPreferences preferences;

    @Before
    public void open() {
        grantImei();
        // Gives the raw success sound a 100 ms duration and no preparation delay, so the shadow
        // player has media info for that resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.weldalix.kbnuts/" + R.raw.success),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        preferences = new UserPreferences(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private void logInAs(String userName, String password) {
        type(activity, R.id.input_login_username, userName);
        type(activity, R.id.input_login_password, password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void storesThePartyAndOpensTheMainScreen() {
        logInAs("sharma", "sharma123");
        // Login completes asynchronously, so the test waits for the stored flag before reading the
        // party fields.
        waitFor(preferences::isUserLoggedIn);
        assertEquals("Sharma Traders", preferences.getPartyName());
        assertEquals("Delhi", preferences.getPartyState());
        assertEquals("WHOLESALE", preferences.getPartyGroupCode());
        // The opening balance is kept as the service's string, sign included; the ledger tests
        // show it as 1500.50 Dr.
        assertEquals("-1500.50", preferences.getPartyOpeningBal());
        assertEquals("P001", preferences.getPartyCode());

        // Advancing the main looper 2 seconds runs the delayed start of MainActivity, after which
        // the login screen is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsWhyALoginFails() {
        logInAs("sharma", "wrong");
        assertEquals("Wrong password", snackbarText(activity));
        assertTrue(!preferences.isUserLoggedIn());
    }

    @Test
    public void refusesBlankUserNameThenBlankPassword() {
        logInAs("", "sharma123");
        // A blank user name is caught first and reported on its TextInputLayout, with nothing
        // sent.
        assertEquals("Username can't be blank", ((TextInputLayout) activity.findViewById(R.id.input_login_username)).getError());
        logInAs("sharma", "");
        // With the name filled, a blank password gets its own error.
        assertEquals("Password can't be blank", ((TextInputLayout) activity.findViewById(R.id.input_login_password)).getError());
        // Runs any queued work, so the not-logged-in check sees the final state.
        idle();
        assertTrue(!preferences.isUserLoggedIn());
    }

    @Test
    public void saysWhyAndResetsTheButtonWhenTheServiceAnswersAnError() {
        // The base class makes the service answer with an error. The screen shows its reason and
        // puts the button text back to Login.
        answerNotFound();
        logInAs("sharma", "sharma123");
        assertEquals("Not Found", snackbarText(activity));
        assertEquals("Login", ((Button) activity.findViewById(R.id.login_button)).getText().toString());
        assertTrue(!preferences.isUserLoggedIn());
    }

    @Test
    public void logsInWhereThePhoneRefusesItsImei() {
        // Even when the phone refuses its IMEI, login still completes.
        refuseImei();
        logInAs("sharma", "sharma123");
        waitFor(preferences::isUserLoggedIn);
    }
}

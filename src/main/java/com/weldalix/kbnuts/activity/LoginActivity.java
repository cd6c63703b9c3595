/*
 * Signs a user in: a tap on the login button first makes sure the READ_PHONE_STATE permission is
 * held, reads a device identifier, checks that username and password are not blank, and only then
 * posts a login request through the Retrofit service. A successful reply stores the login flag and
 * user details in UserPreferences, plays a sound and opens MainActivity two seconds later, while
 * most other outcomes reset the SubmitButton so it can be tapped again. When the permission is
 * missing, requestPermissions asks for it, and onRequestPermissionsResult resumes the same
 * identifier-then-validate path once it is granted.
 */
package com.weldalix.kbnuts.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.weldalix.kbnuts.MainActivity;
import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.model.LoginRequestModel;
import com.weldalix.kbnuts.model.LoginResponseModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.retrofit.KBPnutsServices;
import com.weldalix.kbnuts.storage.UserPreferences;
import com.weldalix.kbnuts.utility.ConnectivityCheck;
import com.squareup.picasso.Picasso;
import com.unstoppable.submitbuttonview.SubmitButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One click listener serves both the login and back buttons, and onClick tells them apart by view
 * id.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Errors are set on these TextInputLayout wrappers, while the typed text is read from the
     * EditText each one holds.
     */
    private TextInputLayout inputUserName, inputPassword;
    /**
     * The button's progress animation is ended with doResult and put back with reset; a path that
     * stays on this screen has to call reset, or the button stays in its busy state.
     */
    private SubmitButton btnLogin;
    private ImageView btnBack;
    /**
     * Created in onCreate and written only after a successful login.
     */
    UserPreferences preferences;
    private static final String TAG = "LoginActivity";
    /**
     * Request code of the READ_PHONE_STATE request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_READ_PHONE_STATE = 101;

    static {
        // Runs once when the class loads, before any layout is inflated, so that AppCompat can
        // load vector drawables from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Assigned again on each login attempt, just before the call is built.
     */
    KBPnutsServices kbservices;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImageView imageView = findViewById(R.id.logo_image_login);
        // fit() scales the logo to the ImageView's measured size, so Picasso waits for layout
        // before it loads.
        Picasso.get().load(R.drawable.tulsi_logo).fit().into(imageView);
        preferences = new UserPreferences(this);
        // initViews must run first, because attachListeners sets listeners on the views it looks
        // up.
        initViews();
        attachListeners();


    }

    private void initViews() {
        btnLogin = findViewById(R.id.login_button);
        btnLogin.setEnabled(true);
        btnBack = findViewById(R.id.btn_login_back);
        inputUserName = findViewById(R.id.input_login_username);
        inputPassword = findViewById(R.id.input_login_password);

    }

    private void attachListeners() {
        btnLogin.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.login_button:
                // This only reads the permission state; getImei checks it again and can start a
                // request of its own.
                if(checkPermissions()){

                    String imei = getImei();
                    if (imei != null) {
                        validateFields(imei);
                    } else {
                        // Without an identifier no request is sent, so the button is reset at
                        // once.
                        btnLogin.reset();
                    }

                }else {
                    // The button is not reset here; the flow continues in
                    // onRequestPermissionsResult once the user answers.
                    requestPermissions();
                }

                break;
            case R.id.btn_login_back:
                onBackPressed();
                break;
        }

    }

    /**
     * The username is checked first, so only one error shows at a time: with both fields blank,
     * only the username error appears. Each failure resets the button; only when both fields pass
     * is the request sent.
     */
    public void validateFields(String imei) {

        String username = inputUserName.getEditText().getText().toString();
        String password = inputPassword.getEditText().getText().toString();

        if (!isUserNameValid(username)) {

            inputUserName.setError("Username can't be blank");

            // The error clears on the next ACTION_DOWN in the field, and returning false still
            // lets the EditText take the touch for focus and cursor. Each failed attempt sets a
            // new listener, which replaces the earlier one.
            inputUserName.getEditText().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                        inputUserName.setErrorEnabled(false);
                    return false;
                }
            });

            btnLogin.reset();

        } else if (!isUserPasswordValid(password)) {
            inputPassword.setError("Password can't be blank");
            inputPassword.getEditText().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                        inputPassword.setErrorEnabled(false);
                    return false;
                }
            });

            btnLogin.reset();

        } else {
            // The device identifier travels in the request together with the credentials.
            loginUser(new LoginRequestModel(username, password, imei));
        }
    }

    private void loginUser(LoginRequestModel loginRequestModel) {


        // When offline, a dialog is shown and the button reset before any call is built.
        if (!ConnectivityCheck.isNetworkAvailable(this)) {
            ConnectivityCheck.showNetworkDialog(this);
            btnLogin.reset();
            return;
        }

        kbservices = ApiUtils.getServices();
        Call<LoginResponseModel> call = kbservices.loginUser(loginRequestModel);
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so they can update views directly.
        call.enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {

                // isSuccessful covers only 2xx codes; even then the body's result string decides
                // whether the login passed.
                if (response.isSuccessful()) {
                    LoginResponseModel loginResponseModel = response.body();

                    if (loginResponseModel != null) {

                        // Only the exact, case-sensitive text "Success" counts as a login; any
                        // other text is shown to the user as the reason.
                        if (loginResponseModel.getResult().equals("Success")) {
                            btnLogin.doResult(true);
                            //Storing to preferences id authentication was successful
                            preferences.setLogin(true);
                            // The login flag and the user's details are stored before the screen
                            // changes, so MainActivity can read them.
                            preferences.saveUserInfo(loginResponseModel.getUserName(), loginResponseModel.getState(),
                                    loginResponseModel.getUserType(), loginResponseModel.getOpbalance(),
                                    loginResponseModel.getCode());


                            MediaPlayer mp = MediaPlayer.create(LoginActivity.this, R.raw.success);
                            // The player is released once the sound has played.
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer player) {
                                    player.release();
                                }
                            });
                            mp.start();

                            // The Handler is bound to the main looper, and the 2000 ms delay lets
                            // the sound and the button's success animation play before the switch.
                            new Handler().postDelayed(
                                    new Runnable() {
                                        public void run() {
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            // With NEW_TASK and CLEAR_TOP, plus the finish call
                                            // after it, the login screen leaves the back stack, so
                                            // Back from MainActivity does not return here.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 2000L);


                        } else {
                            btnLogin.doResult(false);

                            // The server's result text is used directly as the message.
                            Snackbar.make(findViewById(R.id.container),loginResponseModel.getResult(), Snackbar.LENGTH_SHORT).show();
                            Log.e(TAG, loginResponseModel.getResult());
                            btnLogin.reset();
                        }

                    } else {
                        // A body-less answer carries no result to show.
                        btnLogin.doResult(false);
                        Snackbar.make(findViewById(R.id.container), "Empty response", Snackbar.LENGTH_SHORT).show();
                        btnLogin.reset();
                    }

                } else {
                    // An error status is shown as its reason, and the button can be tapped again.
                    btnLogin.doResult(false);
                    Snackbar.make(findViewById(R.id.container), response.message(), Snackbar.LENGTH_SHORT).show();
                    btnLogin.reset();
                }

                // Runs for every HTTP response, whatever its status or body.
                Log.d(TAG, response.message());
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                btnLogin.doResult(false);
                // String.valueOf turns a null message into the text "null" before it is logged.
                Log.e(TAG, String.valueOf(t.getMessage()));
                btnLogin.reset();

            }
        });

    }

    /**
     * The Android ID on API 29+, where the IMEI is kept from apps that are not part of the system;
     * slot 0 IMEI on API 26 to 28, slot 0 device ID on API 23 to 25, the single device ID before
     * that. Returns null without the permission, and then also starts a permission request.
     */
    public String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imeiNumber = null;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imeiNumber = telephonyManager.getImei(0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imeiNumber = telephonyManager.getDeviceId(0);
            } else {
                imeiNumber = telephonyManager.getDeviceId();
            }


        } else {
            // The answer comes later through onRequestPermissionsResult, so the caller still gets
            // null from this call.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }

        return imeiNumber;
    }

    /**
     * Only an empty string fails, so a name of spaces alone passes.
     */
    public boolean isUserNameValid(String username) {
        if (username.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as the username: only an empty string fails.
     */
    public boolean isUserPasswordValid(String password) {
        if (password.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish, so every finish, including the one after login, uses this slide
        // animation.
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_in_top);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are ignored.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays. The button can be tapped again.
                Log.i(TAG, "User interaction was cancelled.");
                btnLogin.reset();
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.

                String imei = getImei();
                if (imei != null) {
                    validateFields(imei);
                }


            } else {

                btnLogin.reset();
                // LENGTH_INDEFINITE keeps the explanation on screen until its action is tapped or
                // it is dismissed.
                Snackbar.make(
                        findViewById(R.id.container),
                        R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                btnLogin.reset();
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A package: URI with this app's package name opens this app's
                                // details page in system settings.
                                Uri uri = Uri.fromParts("package",
                                        "com.weldalix.kbnuts", null);
                                intent.setData(uri);
                                // NEW_TASK opens the settings screen in its own task.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");

            // After an earlier denial the request is not sent at once; it goes out only when OK is
            // tapped on this bar.
            Snackbar.make(
                    findViewById(R.id.container),
                    R.string.permission_rationalee,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(LoginActivity.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE},
                                    REQUEST_READ_PHONE_STATE);
                        }
                    })
                    .show();
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }
    }

}

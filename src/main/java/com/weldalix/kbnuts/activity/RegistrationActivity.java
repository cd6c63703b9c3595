/*
 * Collects a new user's details, checks them field by field and posts them to the server as a
 * RegistrationRequestModel. onCreate fills the business-type spinner from a fixed array and starts
 * an asynchronous fetch of state names. Two spinner listeners keep the current choices in fields
 * that validateFields reads later. Pressing register first needs a device identifier from getImei,
 * which may request the phone-state permission and return null, and then nothing else happens.
 * Otherwise validateFields stops at the first empty or invalid field with an error dialog, or
 * calls registerUser. A failed state fetch closes the screen, and a "Saved" result closes it after
 * a toast.
 */
package com.weldalix.kbnuts.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.model.RegistrationRequestModel;
import com.weldalix.kbnuts.model.RegistrationResponseModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.retrofit.KBPnutsServices;
import com.weldalix.kbnuts.utility.ConnectivityCheck;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {

    static {
        // Turns on support-library loading of vector drawables from resources for the whole
        // process, once, when the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Request code sent with the phone-state permission request. Because getImei returns null on
     * the tap that asks, the user must tap register again after granting.
     */
    private static final int REQUEST_READ_PHONE_STATE = 102;
    private TextInputLayout inputFullName, inputMobile, inputTelNo, inputEmail,inputGst,
            inputAdd1,inputAdd2,inputAdd3, inputUserName, inputPassword, inputCnfPassword;
    private Spinner inputstate_selected;
    private Button btnRegiter;
    private ImageView btnBack;
    private KBPnutsServices kbservices;
    private LinearLayout process_layout;
    private List<String> statesList;
    private Spinner businesstype;
    /**
     * Index 0 is a prompt, not a real type, and the spinner starts on it; validateFields refuses
     * the form while it is still chosen.
     */
    String[] businessTypes={"<--Select Business Type-->", "Current", "Setup"};
    /**
     * Must match businessTypes[0] character for character, because validateFields compares
     * against this exact literal.
     */
    private String BussinessType = "<--Select Business Type-->";
    /**
     * Stays null until the states spinner reports a selection, and validateFields refuses the form
     * while it is. It is then sent as-is, in two places of the request.
     */
    private String state_selected;
    private ArrayAdapter<String> spinnerStateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        kbservices = ApiUtils.getServices();

        initViews();

        btnRegiter.setOnClickListener(this);
        btnBack.setOnClickListener(this);


        // The adapter is built from businessTypes itself, so spinner positions are indexes into
        // that array.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,businessTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        businesstype.setAdapter(adapter);
        businesstype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Stores the chosen text, not the index, because that text is what goes into the
                // request.
                BussinessType =businessTypes[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Only starts the fetch; statesList gets filled later on the main thread, before the
        // states spinner can report any selection.
        getStates();
        inputstate_selected.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // statesList is the same list that backs the spinner's adapter, so the position
                // indexes it directly.
                state_selected = statesList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void initViews() {

        inputFullName = findViewById(R.id.input_full_name);
        inputMobile = findViewById(R.id.input_mobile);
        inputGst = findViewById(R.id.input_gst_number);
        inputTelNo = findViewById(R.id.input_tel_number);
        inputEmail = findViewById(R.id.input_email);
        inputAdd1 = findViewById(R.id.input_add1);
        inputAdd2 = findViewById(R.id.input_add2);
        inputAdd3 = findViewById(R.id.input_add3);
        inputstate_selected = findViewById(R.id.spinner_states);
        inputUserName = findViewById(R.id.input_alias);
        inputPassword = findViewById(R.id.input_new_password);
        inputCnfPassword = findViewById(R.id.input_confirm_pass);
        businesstype=findViewById(R.id.spinner_businesstype);
        btnRegiter = findViewById(R.id.btn_register);
        btnBack = findViewById(R.id.btn_reg_back);
        process_layout = findViewById(R.id.process_layout_registration);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register: {
                // A null identifier means the permission was just requested or the device returned
                // none; in both cases the tap does nothing more.
                String imei_no = getImei();
                if (imei_no != null)
                    validateFields(imei_no);
                break;
            }
            case R.id.btn_reg_back: {
                onBackPressed();
                break;
            }
        }
    }

    // validate fields
    private void validateFields(String imei_no) {
        // Each TextInputLayout is expected to wrap an EditText, since getEditText is used without
        // a null check.
        String fullName = inputFullName.getEditText().getText().toString();
        String mobil = inputMobile.getEditText().getText().toString();
        String telNum = inputTelNo.getEditText().getText().toString();
        String email = inputEmail.getEditText().getText().toString();
        String gst = inputGst.getEditText().getText().toString();
        String userName = inputUserName.getEditText().getText().toString();
        String address1 = inputAdd1.getEditText().getText().toString();
        String address2 = inputAdd2.getEditText().getText().toString();
        String address3 = inputAdd3.getEditText().getText().toString();

        String password = inputPassword.getEditText().getText().toString();
        String cnfPassword = inputCnfPassword.getEditText().getText().toString();


        // The checks run in this order and stop at the first failure, so only one message is shown
        // per tap.
        if (fullName.isEmpty()) {
            showErrorDialogBox("Enter Name");
            return;
        }
        if (mobil.isEmpty()) {
            showErrorDialogBox("Enter Mobile Number");
            return;
        }
        if (gst.isEmpty()) {
            showErrorDialogBox("Enter GST No.");
            return;
        }
        // Only a minimum length of 15 is checked. Example: a 14-character entry is refused, while
        // 15 or more characters of any kind pass.
        if (gst.length() < 15) {
            showErrorDialogBox("Enter Valid GST No.");
            return;
        }
        if (telNum.isEmpty()) {
            showErrorDialogBox("Enter Telephone No.");
            return;
        }
        if (email.isEmpty()) {
            showErrorDialogBox("Enter Email");
            return;
        }
        if (address1.isEmpty()) {
            showErrorDialogBox("Enter H/Flat no/office No.");
            return;
        }
        if (address2.isEmpty()) {
            showErrorDialogBox("Enter Street/Area.");
            return;
        }
        if (address3.isEmpty()) {
            showErrorDialogBox("Enter District.");
            return;
        }
        // No state is chosen until the states list has arrived.
        if (state_selected == null) {
            showErrorDialogBox("Select State");
            return;
        }
        if (userName.isEmpty()) {
            showErrorDialogBox("Enter UserName");
            return;
        }
        if (password.isEmpty()) {
            showErrorDialogBox("Enter Password");
            return;
        }
        if (cnfPassword.isEmpty()) {
            showErrorDialogBox("Enter Confirm Password");
            return;
        }


        // A mismatch is reported with a Snackbar on the registration layout rather than an error
        // dialog, and is checked only after both fields are non-empty.
        if (!password.equals(cnfPassword)) {
            Snackbar.make(findViewById(R.id.layout_registration), "Password Not Matched", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Placed after the password checks, so an unchosen business type is reported last.
        if (BussinessType.equals("<--Select Business Type-->")) {
            showErrorDialogBox("Select Business Type");
            businesstype.setFocusable(true);
            businesstype.requestFocus();
            return;
        }



        // Arguments are positional: fullName and state_selected each fill two slots, so this order
        // must match the constructor's parameter order exactly.
        RegistrationRequestModel registration = new RegistrationRequestModel(address1,address2,address3,
                state_selected,userName,BussinessType,fullName,fullName,gst,imei_no,password,
                state_selected,telNum,email,mobil);

        registerUser(registration);
    }


    private void registerUser(RegistrationRequestModel registrationModel) {
        if(!ConnectivityCheck.isNetworkAvailable(this)){
            ConnectivityCheck.showNetworkDialog(this);
            return;
        }
        // Disabling the button stops a second tap from sending another request while this one is
        // out. Both callbacks enable it again at their end.
        btnRegiter.setEnabled(false);
        process_layout.setVisibility(View.VISIBLE);

        kbservices.registerUser(registrationModel).enqueue(new Callback<RegistrationResponseModel>() {
            @Override
            public void onResponse(Call<RegistrationResponseModel> call, Response<RegistrationResponseModel> response) {
                if(response.isSuccessful()){
                    RegistrationResponseModel registrationResponseModel = response.body();
                    if(registrationResponseModel != null){
                        // Only the exact result text "Saved" counts as success; any other text is
                        // shown to the user as the reason.
                        if(registrationResponseModel.getResult().equals("Saved")){
                            Toast.makeText(RegistrationActivity.this,"User Registered Successfully",Toast.LENGTH_SHORT).show();
                            // The lines after this branch still run, resetting the progress layout
                            // and the button on a closing screen.
                            finish();
                        }else{
                            process_layout.setVisibility(View.INVISIBLE);
                            Snackbar.make(findViewById(R.id.layout_registration),registrationResponseModel.getResult(),Snackbar.LENGTH_SHORT).show();
                        }

                    }
                }
                else{
                    // A non-2xx response is shown as its reason. The form stays open and the
                    // button is re-enabled below.
                    Snackbar.make(findViewById(R.id.layout_registration),response.message(),Snackbar.LENGTH_SHORT).show();
                    Log.d("RegisterActivity",response.message());
                }
                // Also reached when a successful response has a null body, which then just ends
                // the wait silently.
                process_layout.setVisibility(View.INVISIBLE);
                btnRegiter.setEnabled(true);
            }

            @Override
            public void onFailure(Call<RegistrationResponseModel> call, Throwable t) {
                Snackbar.make(findViewById(R.id.layout_registration),t.getMessage(),Snackbar.LENGTH_LONG).show();
                // String.valueOf turns a null message into the text "null" before it is logged.
                Log.e("RegisterActivity",String.valueOf(t.getMessage()));
                process_layout.setVisibility(View.INVISIBLE);
                btnRegiter.setEnabled(true);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Only defers to the default, so back behaves as in any activity.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on each finish call in this class, so both the successful registration and the
        // failed state fetch close with this slide animation.
        overridePendingTransition(R.anim.slide_from_top,R.anim.slide_in_top);
    }

    /*Getting device imei number from mobile device*/
    public String getImei() {
        // Stays null unless the permission is already granted.
        String imei = null;
        TelephonyManager telephoneMngr = (TelephonyManager)
                getSystemService(Context.TELEPHONY_SERVICE);

        int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        // Each branch uses the call available from that API level, falling back to the single-SIM
        // getDeviceId below 23.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // From API 29 the IMEI is kept from apps that are not part of the system: the Android
            // ID stands for the device there.
            if (Build.VERSION.SDK_INT >= 29)
                imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            else if (Build.VERSION.SDK_INT >= 26)
                imei = telephoneMngr.getImei(0);
            else if (Build.VERSION.SDK_INT >= 23)
                imei = telephoneMngr.getDeviceId(0);
            else
                imei = telephoneMngr.getDeviceId();
        } else {
            // Permission not granted yet: ask for it and return null
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
        // Null here tells onClick to stop without validating.
        return imei;
    }

    public void getStates(){
        // Starts as an empty list so a spinner callback never meets null before the response. A
        // successful response replaces it with the body, which itself can be null.
        statesList = new ArrayList<>();
        kbservices.getStates().enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                if(response.isSuccessful()){
                    statesList = response.body();
                    if(statesList != null){
                        spinnerStateAdapter = new ArrayAdapter<String>(RegistrationActivity.this,android.R.layout.simple_spinner_item,statesList);
                        spinnerStateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting the adapter makes the states selectable; until then
                        // state_selected stays null.
                        inputstate_selected.setAdapter(spinnerStateAdapter);
                    }else{
                        Toast.makeText(RegistrationActivity.this,"Error getting states",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An error status closes the screen as a failed fetch does.
                    Toast.makeText(RegistrationActivity.this,"Problem in getting States Data",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                // The raw failure message is shown first, then the fixed text; the screen closes
                // right after.
                Toast.makeText(RegistrationActivity.this,t.getMessage(),Toast.LENGTH_SHORT).show();
                Toast.makeText(RegistrationActivity.this,"Problem in getting States Data",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Each call builds and shows a new dialog with the given message; OK only dismisses it.
     */
    private void showErrorDialogBox(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setIcon(R.drawable.ic_alert);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

}

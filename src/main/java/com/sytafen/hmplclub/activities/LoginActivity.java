/*
 * Runs the login screen: it takes a user code and password, or reuses the stored ones when an
 * earlier login is recorded, and posts them with device details to the sign-in endpoint. On
 * success it caches the first returned user record in preferences. A second request then registers
 * the device's push token. Only when that request gets a response does the screen open the
 * dashboard and finish. The remember-me flag, the stored code and password, and the logged-in flag
 * all live in Preferences and are read again at the next start.
 */
package com.sytafen.hmplclub.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.models.CommonResponse;
import com.sytafen.hmplclub.models.LoginResponse;
import com.sytafen.hmplclub.network.ApiClient;
import com.sytafen.hmplclub.network.ApiService;
import com.sytafen.hmplclub.utils.Common;
import com.sytafen.hmplclub.utils.Constants;
import com.sytafen.hmplclub.utils.InternetDialog;
import com.sytafen.hmplclub.utils.LoadingDialog;
import com.sytafen.hmplclub.utils.Preferences;
import com.sytafen.hmplclub.utils.RegularEditText;
import com.sytafen.hmplclub.utils.RegularTextView;
import com.sytafen.hmplclub.utils.Toast;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * Holds this instance so the anonymous listeners and callbacks below can pass the activity as
     * a Context; it is set in onCreate before any listener is registered.
     */
    AppCompatActivity activity;
    /**
     * Created once in onCreate. signIn shows it and both sign-in callbacks hide it, so it must
     * exist before signIn is first called, including the automatic call made later in onCreate.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal is a window feature and must be requested before setContentView, or the
        // framework throws; the flags call then hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login);

        activity = this;
        // Firebase is initialised here so the instance-ID lookup made after a successful sign-in
        // has a default app to use.
        FirebaseApp.initializeApp(this);
        loadingDialog = new LoadingDialog(activity);

        /** Views */
        ImageView checkImage = findViewById(R.id.image_check);
        RegularTextView emailLabelText = findViewById(R.id.text_email_label);
        RegularTextView passwordLabelText = findViewById(R.id.text_password_label);
        ImageView userCodeImage = findViewById(R.id.image_user_code);
        ImageView passwordImage = findViewById(R.id.password_image);
        ImageView viewPasswordImage = findViewById(R.id.image_view_password);

        // Flips the remember-me flag based on the stored preference, not on the view tag, and
        // swaps the checkbox image to match. The wrapping layout below runs the identical toggle,
        // so a tap on either element has the same effect.
        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Preferences.getBooleanPreference(activity, "PREFERENCES_KEY_IS_REMEMBERED")) {
                    checkImage.setTag("un_checked");
                    checkImage.setImageResource(R.drawable.checkbox);
                    Preferences.setBooleanPreference(activity, "PREFERENCES_KEY_IS_REMEMBERED", false);
                } else {
                    checkImage.setTag("checked");
                    checkImage.setImageResource(R.drawable.checkbox_checked);
                    Preferences.setBooleanPreference(activity, "PREFERENCES_KEY_IS_REMEMBERED", true);
                }
            }
        });

        findViewById(R.id.layout_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Preferences.getBooleanPreference(activity, "PREFERENCES_KEY_IS_REMEMBERED")) {
                    checkImage.setTag("un_checked");
                    checkImage.setImageResource(R.drawable.checkbox);
                    Preferences.setBooleanPreference(activity, "PREFERENCES_KEY_IS_REMEMBERED", false);
                } else {
                    checkImage.setTag("checked");
                    checkImage.setImageResource(R.drawable.checkbox_checked);
                    Preferences.setBooleanPreference(activity, "PREFERENCES_KEY_IS_REMEMBERED", true);
                }
            }
        });

        /** Views */
        final LinearLayout emailLayout = findViewById(R.id.layout_email);
        final LinearLayout passwordLayout = findViewById(R.id.layout_password);
        final RegularEditText inputEmail = findViewById(R.id.input_email);
        final RegularEditText inputPassword = findViewById(R.id.input_password);

        // When remember-me is on, fills the fields from the stored code and password. A stored
        // value equal to "N/A" is skipped, so that field stays blank.
        if (Preferences.getBooleanPreference(activity, "PREFERENCES_KEY_IS_REMEMBERED")) {

            checkImage.setTag("checked");
            if(!Preferences.getStringPreference(activity,"PREFERENCES_KEY_USER_CODE").equals("N/A"))
                inputEmail.setText(Preferences.getStringPreference(activity,"PREFERENCES_KEY_USER_CODE"));

            if(!Preferences.getSecretPreference(activity,"PREFERENCES_KEY_USER_PASSWORD").equals("N/A"))
                inputPassword.setText(Preferences.getSecretPreference(activity,"PREFERENCES_KEY_USER_PASSWORD"));
        } else {

            checkImage.setTag("un_checked");
            checkImage.setImageResource(R.drawable.checkbox);
        }


        // A successful earlier login sets this flag, so on start the screen signs in again with
        // the stored credentials without user input, but only when a connection is present;
        // offline it just shows the form. Because this is an if/else-if, permissions are requested
        // only when no login is recorded.
        if (Preferences.getBooleanPreference(activity, "PREFERENCES_KEY_USER_IS_LOGIN")) {
            if (Common.isInternetConnected(activity)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("code", Preferences.getStringPreference(activity,"PREFERENCES_KEY_USER_CODE"));
                params.put("password", Preferences.getSecretPreference(activity,"PREFERENCES_KEY_USER_PASSWORD"));
                signIn(params);
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState1 = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionState2 = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            int permissionState3 = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_WIFI_STATE);
            int permissionState4 = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE);
            // All four permissions are requested together, with request code 10001, if any one of
            // them is missing. READ_PHONE_STATE is the one signIn later checks before reading the
            // IMEI.
            if (permissionState1 != PackageManager.PERMISSION_GRANTED || permissionState2 != PackageManager.PERMISSION_GRANTED
                    || permissionState3 != PackageManager.PERMISSION_GRANTED || permissionState4 != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        android.Manifest.permission.READ_PHONE_STATE};
                ActivityCompat.requestPermissions(activity, permissions, 10001);
            }
        }

        // The tag tracks the masking state, and "password" means masked. The first tap finds
        // "password", sets "none" and removes the transformation, so the text shows plainly; the
        // second tap restores masking.
        viewPasswordImage.setTag("password");
        viewPasswordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPasswordImage.getTag().equals("password")) {
                    viewPasswordImage.setTag("none");
                    inputPassword.setTransformationMethod(null);
                } else {
                    viewPasswordImage.setTag("password");
                    inputPassword.setTransformationMethod(new PasswordTransformationMethod());

                }
            }
        });

        inputEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    emailLayout.setBackgroundResource(R.drawable.user_code_bg_active);
                    emailLabelText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    userCodeImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);

                } else {
                    emailLayout.setBackgroundResource(R.drawable.user_code_bg_de_active);
                    emailLabelText.setTextColor(activity.getResources().getColor(R.color.colorCopyrights));
                    userCodeImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorCopyrights), android.graphics.PorterDuff.Mode.SRC_IN);

                }
            }
        });

        inputPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining password focus also resets the user-code box to its inactive look. This
                // icon is tinted with MULTIPLY, while the user-code icon uses SRC_IN.
                if (b) {
                    emailLayout.setBackgroundResource(R.drawable.user_code_bg_de_active);
                    emailLabelText.setTextColor(activity.getResources().getColor(R.color.colorCopyrights));
                    userCodeImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorCopyrights), android.graphics.PorterDuff.Mode.SRC_IN);

                    passwordLayout.setBackgroundResource(R.drawable.user_code_bg_active);
                    passwordLabelText.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    passwordImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), android.graphics.PorterDuff.Mode.MULTIPLY);

                } else {
                    passwordLayout.setBackgroundResource(R.drawable.user_code_bg_de_active);
                    passwordLabelText.setTextColor(activity.getResources().getColor(R.color.colorCopyrights));
                    passwordImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorCopyrights), android.graphics.PorterDuff.Mode.MULTIPLY);

                }
            }
        });

        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs only when online. An empty code is reported first, so with both
                // fields empty only the code warning shows. The request carries the raw, untrimmed
                // field text.
                if (Common.isInternetConnected(activity)) {

                    if (inputEmail.getText() != null && inputEmail.getText().toString().isEmpty()) {
                        new Toast(activity).show("Enter user code", R.drawable.icons_warning, "colorRed");

                    } else if (inputPassword.getText() != null && inputPassword.getText().toString().isEmpty()) {
                        new Toast(activity).show("Enter password", R.drawable.icons_warning, "colorRed");

                    } else {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("code", inputEmail.getText().toString());
                        params.put("password", inputPassword.getText().toString());
                        signIn(params);
                    }

                } else {

                    // Offline, a dialog offers retry. Retry re-checks the connection and hides the
                    // dialog either way; if online, it runs the same validation and sign-in as the
                    // online branch, so a change to one branch must be made in the other too.
                    final InternetDialog internetDialog = new InternetDialog(activity);
                    internetDialog.show();
                    internetDialog.setOnRetryListener(new InternetDialog.OnRetryListener() {
                        @Override
                        public void onRetry(AlertDialog dialog) {
                            if (Common.isInternetConnected(activity)) {

                                internetDialog.hide();

                                if (inputEmail.getText() != null && inputEmail.getText().toString().isEmpty()) {
                                    new Toast(activity).show("Enter user code", R.drawable.icons_warning, "colorRed");

                                } else if (inputPassword.getText() != null && inputPassword.getText().toString().isEmpty()) {
                                    new Toast(activity).show("Enter password", R.drawable.icons_warning, "colorRed");

                                } else {
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("code", inputEmail.getText().toString());
                                    params.put("password", inputPassword.getText().toString());
                                    signIn(params);
                                }

                            } else {
                                internetDialog.hide();
                            }

                        }
                    });

                    internetDialog.setOnCancelListener(new InternetDialog.OnCancelListener() {
                        @Override
                        public void onCancel(AlertDialog dialog) {
                            internetDialog.hide();
                        }
                    });

                }
            }
        });
    }


    /**
     * Shows the loading dialog, adds device details to the caller's map, and posts it. The map is
     * changed in place, so each caller passes a fresh one. On success it stores the first user
     * record and hands off to token registration; each error path ends in a toast and leaves the
     * user on this screen.
     */
    void signIn(HashMap<String, String> params) {

        loadingDialog.show(activity.getString(R.string.please_wait));

        /** Device name */
        String manufacturer = Build.MANUFACTURER;

        /** Device model */
        String model = Build.MODEL;
        // The model is capitalised only when it starts with the manufacturer string. Example:
        // manufacturer "samsung" and model "samsung sm-x" give "Samsung Sm-x"; a model that does
        // not start with the manufacturer is sent unchanged.
        if (model.startsWith(manufacturer)) {
            model = capitalize(model);
        }

        /** Device OS version */
        int version = Build.VERSION.SDK_INT;
        String os_version = String.valueOf(version);

        /** Device OS name */
        String versionRelease = "";
        try {
            // Reads, by reflection, the name of a Build.VERSION_CODES field at a position taken
            // from the API level, shifted by one on M and later. If that lookup throws, the catch
            // retries with the unshifted index, and an exception there is not caught.
            versionRelease = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Build.VERSION_CODES.class.getFields()[version + 1].getName() : Build.VERSION_CODES.class.getFields()[version].getName();
        } catch (Exception e) {
            e.printStackTrace();
            versionRelease = Build.VERSION_CODES.class.getFields()[version].getName();
        }

        /** Unique device ID  */
        String uniqueDeviceID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);


        /** Mac address */
        String macAddress = "";
        try {
            // getMacAddress catches its own exceptions and always returns a string, so macAddress
            // normally holds its result.
            macAddress = getMacAddress();
            System.out.print(macAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /** Imei */
        String deviceId = null;
        // The IMEI is read only when READ_PHONE_STATE is granted: getImei on Android O and later,
        // getDeviceId below it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = telephonyManager.getImei();
                } else {
                    deviceId = telephonyManager.getDeviceId(); // For below API level 26
                }

                params.put("imei", deviceId);


            } catch (Exception e) {
                e.printStackTrace();
                params.put("imei", "");
            }
        } else {
            params.put("imei", "");
        }
        // Whenever no IMEI was obtained (permission missing, a thrown exception, or a null or
        // empty result), the empty value set above is replaced by the ANDROID_ID. In that case
        // "imei" and "device_id" carry the same value.
        if (deviceId == null || deviceId.isEmpty())
            params.put("imei", uniqueDeviceID);


        // Values go out under these exact keys. devicename holds the manufacturer, and os_version
        // holds the numeric API level as text, for example "28".
        params.put("devicename", manufacturer);
        params.put("model", model);
        params.put("os_version", os_version);
        params.put("os_name", versionRelease);
        params.put("device_id", uniqueDeviceID);
        params.put("mac_address", macAddress);

        // A null body, a false success flag, or an empty login list each ends in a toast here,
        // without setting the logged-in flag.
        ApiClient.getClient().create(ApiService.class).signIn(params).
                enqueue(new Callback<LoginResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                        loadingDialog.hide();

                        // Retrofit gives a null body for non-2xx responses, so server error
                        // statuses reach the final else and its generic toast.
                        LoginResponse loginResponse = response.body();
                        if (loginResponse != null) {

                            if (loginResponse.isSuccess()) {

                                // Only the first entry of the login list is used.
                                if(loginResponse.getLoginList()!=null && loginResponse.getLoginList().size()>0)
                                {
                                    /** Apply changes in Shared Preferences */
                                    Preferences.setBooleanPreference(activity, "PREFERENCES_KEY_USER_IS_LOGIN", true);
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_ID", loginResponse.getLoginList().get(0).getUserId());

                                    // The stored code and password are replaced by the server's
                                    // copies when present, so later automatic sign-in and
                                    // remember-me prefill use these values.
                                    if(loginResponse.getLoginList().get(0).getUserCode()!=null)
                                        Preferences.setStringPreference(activity,"PREFERENCES_KEY_USER_CODE",loginResponse.getLoginList().get(0).getUserCode());

                                    if(loginResponse.getLoginList().get(0).getUserPassword()!=null)
                                        Preferences.setSecretPreference(activity,"PREFERENCES_KEY_USER_PASSWORD",loginResponse.getLoginList().get(0).getUserPassword());

                                    if (loginResponse.getLoginList().get(0).getShopName() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_SHOP_NAME", loginResponse.getLoginList().get(0).getShopName());

                                    // The full name is stored only when all three parts are
                                    // non-null, joined by single spaces: first "A", middle "B" and
                                    // last "C" become "A B C". If any part is null, the previously
                                    // stored name stays.
                                    if (loginResponse.getLoginList().get(0).getFirstName() != null && loginResponse.getLoginList().get(0).getMiddleName() != null && loginResponse.getLoginList().get(0).getLastName() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_NAME", loginResponse.getLoginList().get(0).getFirstName() + " " + loginResponse.getLoginList().get(0).getMiddleName() + " " + loginResponse.getLoginList().get(0).getLastName());

                                    if (loginResponse.getLoginList().get(0).getMobileNo() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_MOBILE", loginResponse.getLoginList().get(0).getMobileNo());

                                    if (loginResponse.getLoginList().get(0).getCustomerId() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_CUST_ID", loginResponse.getLoginList().get(0).getCustomerId());

                                    if (loginResponse.getLoginList().get(0).getEmployeeId() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_EMP_ID", loginResponse.getLoginList().get(0).getEmployeeId());

                                    if (loginResponse.getLoginList().get(0).getSubId() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_SUB_ID", loginResponse.getLoginList().get(0).getSubId());

                                    if (loginResponse.getLoginList().get(0).getCustomerMainBranch() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_CUST_MAIN_BRANCH", loginResponse.getLoginList().get(0).getCustomerMainBranch());

                                    if (loginResponse.getLoginList().get(0).getCustomerEmailId() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_CUST_EMAIL", loginResponse.getLoginList().get(0).getCustomerEmailId());

                                    if (loginResponse.getLoginList().get(0).getOpeningDate() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_OPENING_DATE", loginResponse.getLoginList().get(0).getOpeningDate());

                                    if (loginResponse.getLoginList().get(0).getOfficeAddress() != null)
                                        Preferences.setStringPreference(activity, "PREFERENCES_KEY_OFFICE_ADDRESS", loginResponse.getLoginList().get(0).getOfficeAddress());

                                    // Unlike the fields above, these ten are written without a
                                    // null check, whatever the response holds.
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_STATE_ID", loginResponse.getLoginList().get(0).getUserStateId());
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_CITY_ID", loginResponse.getLoginList().get(0).getUserCityId());
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_PAN_NO", loginResponse.getLoginList().get(0).getUserPanNo());
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_GST_NO", loginResponse.getLoginList().get(0).getGstNo());
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_ZONE", loginResponse.getLoginList().get(0).getZoneId());
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_END_DATE", loginResponse.getLoginList().get(0).getEndDate());
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_IS_CHILD", loginResponse.getLoginList().get(0).getIsChild());
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_ISDL", loginResponse.getLoginList().get(0).getIsISDL());
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_PROFILE_IMAGE", loginResponse.getLoginList().get(0).getProfileImage());
                                    Preferences.setStringPreference(activity, "PREFERENCES_KEY_USER_GENDER", loginResponse.getLoginList().get(0).getGender());

                                    // The server's message is shown as a success toast before
                                    // token registration; navigation happens later, in
                                    // updateToken.
                                    new Toast(activity)
                                            .show(loginResponse.getMessage(),
                                                    R.drawable.icons_ok, "colorGreen");


                                    // Builds a separate map for token registration; this final
                                    // local shadows the method parameter so the Firebase callback
                                    // can add to it. Without READ_PHONE_STATE the IMEI read
                                    // throws. The catch then sets IMEI to "", and DeviceID stays
                                    // "" because deviceIdToken is assigned after that read.
                                    String deviceIdToken="";
                                    final HashMap<String, String> params = new HashMap<>();
                                    try {
                                        TelephonyManager telephonyManager = (TelephonyManager) LoginActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                                        String deviceId;
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                            deviceId = telephonyManager.getImei();
                                        } else {
                                            deviceId = telephonyManager.getDeviceId(); // For below API level 26
                                        }

                                        deviceIdToken = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);


                                        // IMEI falls back to ANDROID_ID, the same value that is
                                        // sent as DeviceID.
                                        if (deviceId != null && !deviceId.isEmpty())
                                            params.put("IMEI", deviceId);
                                        else
                                            params.put("IMEI", deviceIdToken);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        params.put("IMEI", "");
                                    }


                                    // UserID is read back from the preference written above from
                                    // the first login entry.
                                    params.put("UserID", Preferences.getStringPreference(getApplicationContext(), "PREFERENCES_KEY_USER_ID"));
                                    params.put("DeviceID", deviceIdToken);

                                    // A cached token in Constants.FCM_TOKEN is used directly. When
                                    // it is empty, the token is fetched asynchronously and
                                    // updateToken runs only on success. On failure only a toast
                                    // appears, so the user stays here with the logged-in flag
                                    // already set, and the next start signs in again
                                    // automatically.
                                    if(Constants.FCM_TOKEN.isEmpty())
                                    {
                                        FirebaseInstanceId.getInstance().getInstanceId()
                                                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                                                    @Override
                                                    public void onSuccess(InstanceIdResult instanceIdResult) {
                                                        params.put("DeviceToken", instanceIdResult.getToken());
                                                        updateToken(params);
                                                    }
                                                })
                                                .addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        new Toast(activity)
                                                                .show("The server encountered an error",
                                                                        R.drawable.icons_warning, "colorRed");
                                                    }
                                                });

                                    }
                                    else {
                                        params.put("DeviceToken", Constants.FCM_TOKEN);

                                        updateToken(params);
                                    }

                                }
                                else {
                                    new Toast(activity)
                                            .show("The server encountered an error",
                                                    R.drawable.icons_warning, "colorRed");
                                }

                            } else {
                                /** Show error message */
                                new Toast(activity)
                                        .show(loginResponse.getMessage(),
                                                R.drawable.icons_warning, "colorRed");

                            }

                        } else {
                            new Toast(activity)
                                    .show("The server encountered an error",
                                            R.drawable.icons_warning, "colorRed");
                        }

                    }

                    // Transport failures, such as no connection or an unparsable body, arrive here
                    // instead of in onResponse.
                    @Override
                    public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {

                        loadingDialog.hide();

                        new Toast(activity)
                                .show("The server encountered an error",
                                        R.drawable.icons_warning, "colorRed");

                    }
                });


    }

    /** Upper-cases the first letter of every whitespace-separated word */
    private static String capitalize(String s) {

        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        StringBuilder builder = new StringBuilder();
        // Whitespace sets capitalizeNext, and it is cleared only when a letter is upper-cased, so
        // non-letters do not use it up: "pixel 4a" gives "Pixel 4A" because the digit leaves the
        // flag set for the following "a".
        boolean capitalizeNext = true;
        for (char c : s.toCharArray()) {
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Returns the hardware address of the interface named wlan0 (matched ignoring case) as
     * colon-separated upper-case hex. The first matching interface decides the result.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                // A wlan0 interface with no readable address gives "" instead of the default
                // returned at the end.
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte is printed as two hex digits and a colon, with negative bytes shown
                // unsigned, and the trailing colon is then removed. Example: bytes 0x0A, 0x1B, -1
                // give "0A:1B:FF"; an empty array gives "".
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        } // for now eat exceptions
        // Reached when no interface is named wlan0 or when an exception above is swallowed.
        return "02:00:00:00:00:00";
    }




     /**
      * Posts the token map. Any HTTP response, whatever its status or body, opens
      * DashboardActivity and finishes this screen; only a transport failure keeps the user here,
      * with a toast. The loading dialog is not shown for this call.
      */
     void updateToken(HashMap<String, String> params) {

        ApiClient.getClient().create(ApiService.class).updateDeviceToken(params).
                enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                        activity.startActivity(new Intent(activity,DashboardActivity.class));
                        finish();

                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                        new Toast(activity)
                                .show("The server encountered an error",
                                        R.drawable.icons_warning, "colorRed");
                    }
                });


    }

}

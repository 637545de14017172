/*
 * Gates entry to the app with a PIN, in one of two modes chosen by whether a user name is already
 * stored. With no stored user name, the user types a PIN, IMEI and car number. These go to a
 * validate-pin HTTP request, are saved on an "ok" status, and the login screen opens next. With a
 * stored user name, the IMEI and car fields are hidden. The typed PIN is checked against the
 * stored one, or a fingerprint is accepted, and a login message is posted on EventBus. Replies
 * arrive in onEvent: a "*KS,UL" reply leads to a confirm-login message, and a "*KS,CI" car list
 * opens the main screen. The activity must stay registered on EventBus between onCreate and
 * onDestroy for those replies to reach it. It also stores the Firebase instance token, asks for
 * location and storage permissions, and checks the app version on every resume.
 */
package net.prilanor.inet.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.an.biometric.BiometricCallback;
import com.an.biometric.BiometricManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galberex.commonslib.http.HttpCallback;
import com.galberex.commonslib.logger.KLog;
import com.galberex.commonslib.notification.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.prilanor.inet.R;
import net.prilanor.inet.api.ApiMessagesUtil;
import net.prilanor.inet.api.parsers.CarListParser;
import net.prilanor.inet.api.parsers.LoginParser;
import net.prilanor.inet.api.requests.GetVersionRequest;
import net.prilanor.inet.api.requests.ValidatePinRequest;
import net.prilanor.inet.api.response.GetVersionResponseModel;
import net.prilanor.inet.api.response.LoginResponse;
import net.prilanor.inet.api.response.ValidatePinResponse;
import net.prilanor.inet.app.App;
import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.service.SentMessage;
import net.prilanor.inet.ui.dialog.ProgressDialogFragment;
import net.prilanor.inet.ui.dialog.TermsDialog;
import net.prilanor.inet.util.AppUtill;
import net.prilanor.inet.util.GCMUtil;
import net.prilanor.inet.util.IntentUtil;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;

public class PinActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so only
     * this screen's own request refreshes permissionsAllowed.
     */
    public static final int PERMISSION_REQUEST = 101;
    @BindView(R.id.pin)
    EditText pin;
    @BindView(R.id.login)
    ImageButton login;
    @BindView(R.id.imei)
    EditText imei;
    @BindView(R.id.termsCheck)
    TextView termsCheck;
    @BindView(R.id.carNumber)
    EditText carNumber;
    @BindView(R.id.versionName)
    TextView versionName;

    /**
     * True when a user name is already stored. It switches onLogin between the local PIN check and
     * the server validation path, and decides whether the fingerprint prompt is shown.
     */
    private boolean loggedIn = false;
    /**
     * Written only by checkPermission; true only when all four location and storage permissions
     * are granted.
     */
    private boolean permissionsAllowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any login message is posted, lets onEvent receive the replies;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_imei);
        ButterKnife.bind(this);

        // A non-empty stored user name marks a device already set up, so the IMEI and car number
        // are not asked for again.
        if (!PreferenceUtil.userName().get().isEmpty()) {
            carNumber.setVisibility(View.GONE);
            imei.setVisibility(View.GONE);
            loggedIn = true;
        }

        // The terms dialog keeps appearing on each creation until the stored terms flag is true.
        if (!PreferenceUtil.terms().get())
            new TermsDialog().show(getSupportFragmentManager(), "ORCA");

        // Binds the service only when App reports no open socket.
        if (!App.isSocketOpened())
            App.bindTcpService();

        versionName.setText(getString(R.string.version_name, AppUtill.getVersionName()));

        // The fingerprint prompt is offered only in logged-in mode, where a successful scan sends
        // the stored credentials without the PIN being typed.
        if (loggedIn)
            fingerLock();

        FirebaseApp.initializeApp(this);
        // The token arrives asynchronously in onComplete, so reads of pushToken made before it
        // completes see whatever value was stored earlier.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the error is only logged and nothing is stored, so any
                        // earlier token stays in place.
                        if (!task.isSuccessful()) {
                            Log.w("PinActivity", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        // The token is written both to PreferenceUtil.pushToken, which onLogin and
                        // onEvent read, and to the "gcm" preferences together with the app version
                        // it was saved under.
                        final SharedPreferences prefs = getSharedPreferences("gcm", Context.MODE_PRIVATE);
                        int appVersion = GCMUtil.getAppVersion(PinActivity.this);
                        Log.i("GCM", "Saving regId on app version " + appVersion);
                        PreferenceUtil.pushToken().set(token);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("registration_id", token);
                        editor.putInt("appVersion", appVersion);
                        editor.apply();
                    }
                });
        // checkPermission fills permissionsAllowed. If any of the four permissions is missing, all
        // four are requested at once, and the answer comes back in onRequestPermissionsResult.
        checkPermission();
        if (!permissionsAllowed) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void showConnectionErrorDialog() {
        // When offline, shows a dialog that cannot be cancelled and whose only button finishes the
        // activity. When online, it retries binding the service instead.
        if (!AppUtill.isOnLine())
            new AlertDialog.Builder(this).setMessage("This app requires internet connection to work")
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create()
                    .show();
        else
            App.bindTcpService();
    }

    @OnClick(R.id.login)
    public void onLogin() {
        Log.e("PinActivity", "On Login Called");
        // Logged-in mode checks the PIN locally. An empty field gets an error, and a mismatch gets
        // a toast. Only a PIN equal to the stored one sends the login message built from the
        // stored user name, password and manager flag. The progress dialog stays up until onEvent
        // dismisses it.
        if (loggedIn) {
            if (pin.getText().length() == 0) {
                pin.setError(getString(R.string.this_field_is_required));
                pin.requestFocus();
            } else {
                if (!pin.getText().toString().equals(PreferenceUtil.pin().get()))
                    ToastUtil.showToast(R.string.wrong_pin);
                else {
                    SentMessage sentMessage = new SentMessage();
                    sentMessage.payload = ApiMessagesUtil.buildLoginMessage(PreferenceUtil.userName().get(),
                            PreferenceUtil.password().get(), PreferenceUtil.isManager().get());
                    ProgressDialogFragment.show(this);
                    EventBus.getDefault().post(sentMessage);
                }
            }
        } else {
            // First-time mode needs all three fields filled; the server then decides whether they
            // are valid.
            if (validate()) {
                Log.e("PinActivity", "Validated");
                ProgressDialogFragment.show(this);
                // Parameters are read at send time; push_token is whatever token is stored at that
                // moment, and is_android is fixed at "1".
                Map<String, String> params = new HashMap<>();
                params.put("push_token", PreferenceUtil.pushToken().get());
                params.put("imei", imei.getText().toString());
                params.put("car_number", carNumber.getText().toString());
                params.put("pin", pin.getText().toString());
                params.put("is_android", "1");

                new ValidatePinRequest(new HttpCallback<ValidatePinResponse>() {
                    @Override
                    public void onSuccess(ValidatePinResponse response, int requestCode) {
                        ProgressDialogFragment.dismiss(PinActivity.this);
                        // Only an "ok" status saves the values. They are read from the fields when
                        // the reply arrives, so edits made while the request was pending are what
                        // get stored.
                        if (response.status.equals("ok")) {
                            PreferenceUtil.carNumber().set(carNumber.getText().toString());
                            PreferenceUtil.pin().set(pin.getText().toString());
                            PreferenceUtil.imei().set(imei.getText().toString());

                            // finish removes this screen, so back from the login screen does not
                            // return here.
                            IntentUtil.startLoginActivity(PinActivity.this);
                            finish();
                        } else {
                            ToastUtil.showToast(R.string.wrong_credentials_2);
                        }
                    }

                    // An HTTP error only dismisses the dialog and shows a toast; the fields keep
                    // their text for another try.
                    @Override
                    public void onHttpError(int errorCode) {
                        ProgressDialogFragment.dismiss(PinActivity.this);
                        ToastUtil.showToast(R.string.error_occurred);
                    }
                }, params).execute();
            }
        }
    }

    /**
     * Checks pin, imei and carNumber in that order and marks each empty one with an error. Because
     * each later failure overwrites view, focus lands on the last empty field in that order. For
     * example, with pin and carNumber empty, both are marked and carNumber gets focus. Returns
     * true only when all three are non-empty.
     */
    private boolean validate() {
        boolean success = true;
        View view = null;
        if (pin.getText().length() == 0) {
            pin.setError(getString(R.string.this_field_is_required));
            success = false;
            view = pin;
        }
        if (imei.getText().length() == 0) {
            imei.setError(getString(R.string.this_field_is_required));
            success = false;
            view = imei;
        }
        if (carNumber.getText().length() == 0) {
            carNumber.setError(getString(R.string.this_field_is_required));
            success = false;
            view = carNumber;
        }

        if (view != null)
            view.requestFocus();

        return success;
    }

    /**
     * Receives every ReceivedMessage posted on EventBus and dispatches on the payload; payloads
     * matching none of the three cases are ignored.
     */
    public void onEvent(ReceivedMessage message) {
        // "*KS,UL" answers the login message. A failure dismisses the progress dialog and shows a
        // toast. A success stores the user id and posts a confirm-login message with the group
        // access and push token, leaving the dialog up for the next reply.
        if (message.payload.startsWith("*KS,UL")) {
            LoginResponse loginResponse = new LoginParser().parse(message.payload);
            if (!loginResponse.isSuccess) {
                ToastUtil.showToast(R.string.wrong_credentials);
                ProgressDialogFragment.dismiss(this);
            } else {
                SentMessage sentMessage = new SentMessage();
                sentMessage.payload = ApiMessagesUtil.buildConfirmLoginMessage(loginResponse.userId, loginResponse.getGroupAccess(),
                        PreferenceUtil.pushToken().get());
                PreferenceUtil.userId().set(loginResponse.userId);
                EventBus.getDefault().post(sentMessage);
            }
        } else if (message.payload.startsWith("*KS,CI")) {
            ProgressDialogFragment.dismiss(this);
            RuntimeData.getInstance().setCars(new CarListParser().parse(message.payload));
            if (RuntimeData.getInstance().getCars() == null)
                ToastUtil.showToast(R.string.error_occurred);
            else {
                // When the manager flag is "0", the first car becomes the chosen car; get(0) on an
                // empty list would throw.
                if (PreferenceUtil.isManager().get().equals("0"))
                    PreferenceUtil.chosenCarId().set(RuntimeData.getInstance().getCars().get(0).carId);

                ToastUtil.showToast(R.string.successfully_logged_in);
                IntentUtil.startMainActivity(this);
                finish();
            }
        } else if (message.payload.equals("error")) {
            ProgressDialogFragment.dismiss(this);
            ToastUtil.showToast("Something went wrong! Please try again");
            if (!App.isSocketOpened())
                App.bindTcpService();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen stops receiving
        // messages.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, GCM registration starts only when Play Services are available and no
        // registration id is stored yet.
        if (GCMUtil.checkPlayServices(this)) {
            if (GCMUtil.getRegistrationId(this).isEmpty()) {
                GCMUtil.registerInBackground(PinActivity.this);
            }
        }

        // Refreshed on every resume so the check mark follows the stored terms flag.
        termsCheck.setSelected(PreferenceUtil.terms().get());

        // The version is checked on every resume.
        getVersion();
    }

    private void getVersion() {
        KLog.e("GetVersion");
        new GetVersionRequest(new HttpCallback<GetVersionResponseModel>() {
            @Override
            public void onSuccess(GetVersionResponseModel response, int requestCode) {
                // An outdated version opens UpdateVersionActivity on top of this screen;
                // onHttpError does nothing, so a failed check is silent.
                if (AppUtill.isVersionOutDated(PinActivity.this, response.getAndroidVersion())) {
                    startActivity(new Intent(PinActivity.this, UpdateVersionActivity.class));
                }
            }

            @Override
            public void onHttpError(int errorCode) {

            }
        }).execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so returning to the
        // app shows this screen again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-reads the real grant states rather than using grantResults; nothing here acts on a
        // denial besides the log line.
        if (requestCode == PERMISSION_REQUEST) {
            checkPermission();
            Log.d("whoa", "permissions - " + permissionsAllowed);
        }
    }

    /**
     * Any single denied permission makes permissionsAllowed false.
     */
    public void checkPermission() {
        permissionsAllowed = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only onAuthenticationSuccessful acts. Every other callback is empty, so an unsupported
     * device, a cancel or a failed scan leaves the PIN field as the way in.
     */
    private void fingerLock() {
        new BiometricManager.BiometricBuilder(this)
                .setTitle("Place your fingerprint")
                .setNegativeButtonText("Cancel")
                .build()
                .authenticate(new BiometricCallback() {
                    @Override
                    public void onSdkVersionNotSupported() {
                    }

                    @Override
                    public void onBiometricAuthenticationNotSupported() {
                    }

                    @Override
                    public void onBiometricAuthenticationNotAvailable() {
                    }

                    @Override
                    public void onBiometricAuthenticationPermissionNotGranted() {
                    }

                    @Override
                    public void onBiometricAuthenticationInternalError(String error) {
                    }

                    @Override
                    public void onAuthenticationFailed() {
                    }

                    @Override
                    public void onAuthenticationCancelled() {
                    }

                    @Override
                    public void onAuthenticationSuccessful() {
                        logUser();
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                    }
                });
    }

    /**
     * Sends the same login message as the matching-PIN branch of onLogin, without a PIN check;
     * onEvent handles the reply.
     */
    private void logUser() {
        SentMessage sentMessage = new SentMessage();
        sentMessage.payload = ApiMessagesUtil.buildLoginMessage(PreferenceUtil.userName().get(),
                PreferenceUtil.password().get(), PreferenceUtil.isManager().get());
        ProgressDialogFragment.show(this);
        EventBus.getDefault().post(sentMessage);
    }
}

/*
 * Login screen that talks to the server only through EventBus messages handled by TcpService.
 * loging validates the fields, posts a login SentMessage and shows a progress dialog. onEvent
 * waits for a reply starting with "*KS,UL", stores the credentials and sends a confirmation, then
 * waits for a "*KS,CI" car list before opening the main screen. The screen registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package net.prilanor.inet.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galberex.commonslib.notification.ToastUtil;

import de.greenrobot.event.EventBus;

import net.prilanor.inet.R;
import net.prilanor.inet.api.ApiMessagesUtil;
import net.prilanor.inet.api.parsers.CarListParser;
import net.prilanor.inet.api.parsers.LoginParser;
import net.prilanor.inet.api.response.LoginResponse;
import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.service.SentMessage;
import net.prilanor.inet.ui.dialog.ProgressDialogFragment;
import net.prilanor.inet.util.AppUtill;
import net.prilanor.inet.util.IntentUtil;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.username)
    EditText username;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.single)
    TextView single;
    @BindView(R.id.manager)
    TextView manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // "Single" starts selected; the two tabs work as a pair, and onSingle and onManager always
        // leave exactly one selected.
        single.setSelected(true);
        EventBus.getDefault().register(this);
        // Without a connection, the user is shown an alert whose OK button closes this screen.
        if (!AppUtill.isOnline(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.requires_internet).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    LoginActivity.this.finish();
                }
            });
            builder.create().show();
        }
    }


    @OnClick(R.id.single)
    public void onSingle() {
        single.setSelected(true);
        manager.setSelected(false);
    }

    @OnClick(R.id.manager)
    public void onManager() {
        single.setSelected(false);
        manager.setSelected(true);
    }

    @OnClick(R.id.login)
    public void loging() {
        if (validate()) {
            SentMessage sentMessage = new SentMessage();
            // Sends "1" for manager login and "0" for single login.
            String isManager = manager.isSelected() == true ? "1" : "0";
            sentMessage.payload = ApiMessagesUtil.buildLoginMessage(username.getText().toString(), password.getText().toString(), isManager);
            EventBus.getDefault().post(sentMessage);
            // The progress dialog stays up until onEvent receives a reply with a matching prefix.
            ProgressDialogFragment.show(this);
        }
    }

    /**
     * Password is checked first and username second, so when both are empty, focus ends on
     * username, the last field checked. Returns false if either field is empty.
     */
    private boolean validate() {
        EditText focused = null;
        boolean isValid = true;
        if (password.getText().toString().isEmpty()) {
            password.setError(getString(R.string.this_field_is_required));
            focused = password;
            isValid = false;
        }
        if (username.getText().toString().isEmpty()) {
            username.setError(getString(R.string.this_field_is_required));
            focused = username;
            isValid = false;
        }
        if (focused != null) {
            focused.requestFocus();
        }
        return isValid;
    }

    /**
     * Replies arrive on the main thread because TcpService posts them through its main-looper
     * handler. Payloads with any other prefix, including "error", are ignored here.
     */
    public void onEvent(ReceivedMessage msg) {
        if (msg.payload.startsWith("*KS,UL")) {
            ProgressDialogFragment.dismiss(this);
            LoginParser parser = new LoginParser();
            LoginResponse response = parser.parse(msg.payload);
            // On failure, only the toast is shown; no credentials are stored and no confirmation
            // is sent.
            if (!response.isSuccess) {
                ToastUtil.showToast(R.string.wrong_credentials);
                return;
            }
            // The manager flag is taken from the tab selected when the reply arrives, not from the
            // one selected when the message was sent.
            PreferenceUtil.isManager().set(manager.isSelected() == true ? "1" : "0");
            PreferenceUtil.userName().set(username.getText().toString());
            PreferenceUtil.password().set(password.getText().toString());
            SentMessage confirmResponse = new SentMessage();
            // The confirmation carries the user id and group access parsed from the reply, plus
            // the stored push token.
            confirmResponse.payload = ApiMessagesUtil.buildConfirmLoginMessage(response.userId, response.getGroupAccess(), PreferenceUtil.pushToken().get());
            PreferenceUtil.userId().set(response.userId);
            PreferenceUtil.isDisarmOn().set(true);
            EventBus.getDefault().post(confirmResponse);
        } else if (msg.payload.startsWith("*KS,CI")) {
            ProgressDialogFragment.dismiss(this);
            CarListParser carListParser = new CarListParser();
            RuntimeData.getInstance().setCars(carListParser.parse(msg.payload));
            // A null car list from the parser leaves the user on this screen with an error toast.
            if (RuntimeData.getInstance().getCars() == null) ToastUtil.showToast(R.string.error_occurred);
            else {
                // A single (non-manager) user gets the first car in the list as the chosen car.
                if (PreferenceUtil.isManager().get().equals("0")) PreferenceUtil.chosenCarId().set(RuntimeData.getInstance().getCars().get(0).carId);
                ToastUtil.showToast(R.string.successfully_logged_in);
                IntentUtil.startMainActivity(this);
                finish();
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so EventBus stops delivering
        // to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}

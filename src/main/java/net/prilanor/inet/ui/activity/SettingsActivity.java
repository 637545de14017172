/*
 * Settings screen that reads most switches from PreferenceUtil, shows them as selected states, and
 * writes them back after confirmation dialogs. Two settings go through the server over the
 * EventBus: the push token reset and the battery saver. Their replies come back to onEvent, which
 * tells them apart by payload prefix. For the battery saver, pendingBatterySaver carries the
 * requested state from the click to the reply, and the preference changes only when the reply
 * succeeds. Other entries open further screens, system settings or a share intent.
 */
package net.prilanor.inet.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galberex.commonslib.logger.KLog;
import com.galberex.commonslib.notification.ToastUtil;

import de.greenrobot.event.EventBus;

import net.prilanor.inet.R;
import net.prilanor.inet.api.ApiMessagesUtil;
import net.prilanor.inet.api.parsers.CarListParser;
import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.service.SentMessage;
import net.prilanor.inet.ui.activity.base.BaseEventBusActivity;
import net.prilanor.inet.ui.dialog.DialogText;
import net.prilanor.inet.ui.dialog.PasswordDialog;
import net.prilanor.inet.ui.dialog.SMSDialog;
import net.prilanor.inet.ui.dialog.YesNoDialog;
import net.prilanor.inet.util.AlphaChangingUtil;
import net.prilanor.inet.util.IntentUtil;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;

/**
 * The implemented callback's onPasswordEntered flips the stored disarm flag.
 */
public class SettingsActivity extends BaseEventBusActivity implements
		PasswordDialog.PasswordDialogCallback {

	@BindView(R.id.notifications)
	FrameLayout notifications;

	@BindView(R.id.push)
	Button push;

	@BindView(R.id.sms)
	Button sms;

	@BindView(R.id.toggleDisarm)
	TextView toggleDisarm;

	@BindView(R.id.support)
	TextView support;

	@BindView(R.id.terms)
	TextView terms;

	@BindView(R.id.disarm)
	FrameLayout disarm;

	@BindView(R.id.imgDisarm)
	ImageView imgDisarm;

	@BindView(R.id.sensorCalibration)
	TextView sensorCalibration;

	@BindView(R.id.speedWarning)
	TextView speedWarning;

	@BindView(R.id.imageView)
	ImageView imageView;

	@BindView(R.id.logout)
	Button logout;

	@BindView(R.id.connectionLog)
	Button connectionLog;

	@BindView(R.id.notificationsHistory)
	Button notificationsHistory;

	@BindView(R.id.switchParent)
	FrameLayout switchParent;

	@BindView(R.id.switchImage)
	ImageView switchImage;

	@BindView(R.id.notificationsIndicator)
	ImageView notificationsIndicator;

	@BindView(R.id.batterySaver)
	FrameLayout batterySaver;

	@BindView(R.id.batterySaverIndicator)
	ImageView batterySaverIndicator;

	@BindView(R.id.btnSetting)
	Button btnSetting;

	@BindView(R.id.btnNotificationSetting)
	Button btnNotificationSetting;

	@BindView(R.id.textTitle)
	TextView textTitle;
	
	/**
	 * Requested battery saver state while a request is in flight. It is set before each message is
	 * posted and copied into preferences by onEvent only on a successful "*KS,WM" reply.
	 */
	private boolean pendingBatterySaver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ButterKnife.bind(this);
		AlphaChangingUtil.inject(this);

		AlphaChangingUtil.changeAlphaOnPress(batterySaver);

		setDisarmButtonText();
		// The parent view holds the selected state and the image mirrors it. The new state is
		// saved straight away, and the explanatory dialog appears only when the switch is turned
		// on.
		switchParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KLog.e("on switch");
				v.setSelected(!v.isSelected());
				switchImage.setSelected(v.isSelected());
				PreferenceUtil.isSMSOn().set(v.isSelected());
				if (v.isSelected()) {
					DialogText text = new DialogText();
					text.setText(getString(R.string.sms_activation_text));
					text.show(getSupportFragmentManager(), "SMSDIALOG");
				}
			}
		});

		// Restores the visible state of each switch from preferences; nothing here writes them.
		switchParent.setSelected(PreferenceUtil.isSMSOn().get());
		switchImage.setSelected(PreferenceUtil.isSMSOn().get());
		imgDisarm.setSelected(PreferenceUtil.isDisarmOn().get());

		notificationsIndicator.setSelected(PreferenceUtil.notificationsOn()
				.get());

		setBatterySaver();
		
		// The manager flag is stored as a string: "1" is tested here and "0" in onEvent. For
		// managers the battery saver row is hidden.
		if(PreferenceUtil.isManager().get().equals("1")){
			batterySaver.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.notifications)
	public void onNotifications() {

		// Asks to confirm the opposite of the current stored state. The preference changes only on
		// yes, and the indicator is then re-read from the preference rather than set directly.
		if (!PreferenceUtil.notificationsOn().get()) {
			YesNoDialog dialog = YesNoDialog.newInstance(
					R.string.push_enabled, new YesNoDialog.YesNoDialogCallback() {

						@Override
						public void onYes() {
							PreferenceUtil.notificationsOn().set(true);
							notificationsIndicator
									.setSelected(PreferenceUtil
											.notificationsOn().get());
						}
					});

			dialog.setChangeButtonsText(true);
			dialog.show(getSupportFragmentManager(),
					YesNoDialog.class.getSimpleName());

		} else {
			YesNoDialog dialog1 = YesNoDialog.newInstance(
					R.string.push_disabled, new YesNoDialog.YesNoDialogCallback() {

						@Override
						public void onYes() {
							PreferenceUtil.notificationsOn().set(false);
							notificationsIndicator
									.setSelected(PreferenceUtil
											.notificationsOn().get());
						}
					});
			dialog1.setChangeButtonsText(true);
			dialog1.show(getSupportFragmentManager(),
					YesNoDialog.class.getSimpleName());
		}
	}

	@OnClick(R.id.disarm)
	public void onDisarm() {
		// Both branches install the same callback, which toggles the stored flag instead of
		// setting a fixed value. Only the prompt text depends on the current state.
		if (PreferenceUtil.isDisarmOn().get()) {
			YesNoDialog dialog = YesNoDialog.newInstance(
					R.string.disable_remote_control,
					new YesNoDialog.YesNoDialogCallback() {

						@Override
						public void onYes() {
							PreferenceUtil.isDisarmOn()
									.set(PreferenceUtil.isDisarmOn().get() ? false
											: true);
							imgDisarm.setSelected(PreferenceUtil.isDisarmOn()
									.get());
							setDisarmButtonText();
						}
					});
			dialog.setChangeButtonsText(true);
			dialog.show(getSupportFragmentManager(),
					YesNoDialog.class.getSimpleName());

		} else {
			YesNoDialog dialog1 = YesNoDialog.newInstance(
					R.string.enable_remote_control,
					new YesNoDialog.YesNoDialogCallback() {

						@Override
						public void onYes() {
							PreferenceUtil.isDisarmOn()
									.set(PreferenceUtil.isDisarmOn().get() ? false
											: true);
							imgDisarm.setSelected(PreferenceUtil.isDisarmOn()
									.get());
							setDisarmButtonText();
						}
					});
			dialog1.setChangeButtonsText(true);
			dialog1.show(getSupportFragmentManager(),
					YesNoDialog.class.getSimpleName());
		}
	}

	@OnClick(R.id.btnSetting)
	public void onBtnSetting() {
		// Opens the system settings page for one notification channel of this app. The two buttons
		// differ only in the channel id passed.
		Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
				.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
				.putExtra(Settings.EXTRA_CHANNEL_ID, "com.prilanor.inet");
		startActivity(intent);
	}
	
	@OnClick(R.id.btnNotificationSetting)
	public void onBtnNotificationSetting() {
		Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
				.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
				.putExtra(Settings.EXTRA_CHANNEL_ID, "inet_push");
		startActivity(intent);
	}
	
	@OnClick(R.id.batterySaver)
	public void onBatterySaver() {
		// Requires a stored chosen car id; an empty one stops with a toast. Turning on waits for
		// the dialog's OK before sending, while turning off sends at once. In both cases the
		// preference is left alone until the server replies.
		if(PreferenceUtil.chosenCarId().get().isEmpty()){
			ToastUtil.showToast(R.string.choose_car);
			return;
		}
		if(!PreferenceUtil.batterySaver().get()) {
			DialogText text = new DialogText();
			text.setText("Dummy battery saver text");
			text.setCallback(new DialogText.TextDialogCallback() {
				@Override
				public void onDialoOk() {
					// Must be set before posting, because the reply handler reads it to know which
					// state to store.
					pendingBatterySaver = true;
					SentMessage sentMessage = ApiMessagesUtil.buildBatterySaverMessage(true);
					EventBus.getDefault().post(sentMessage);
				}
			});
			text.show(getSupportFragmentManager(), "BATTERYSAVER");
		}else{
			pendingBatterySaver = false;
			SentMessage sentMessage = ApiMessagesUtil.buildBatterySaverMessage(false);
			EventBus.getDefault().post(sentMessage);
		}
	}

	@OnClick(R.id.connectionLog)
	public void onLog() {
		Intent intent = new Intent(this, ConnectionLogActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.resetToken)
	public void onResetToken() {
		YesNoDialog.newInstance(R.string.sure_reset_push, new YesNoDialog.YesNoDialogCallback() {

			@Override
			public void onYes() {
				resetToken();
			}
		}).show(getSupportFragmentManager(), YesNoDialog.class.getSimpleName());
	}

	/**
	 * Builds the reset request from the stored user id and manager flag, wraps it in a SentMessage
	 * and posts it. onEvent treats a "*KS,CI" reply as its confirmation.
	 */
	public void resetToken() {
		Log.i("", "RESET TOKEN: " + ApiMessagesUtil.buildResetTokenMessage(
				PreferenceUtil.userId().get(), PreferenceUtil.isManager().get()));
		SentMessage sentMessage = new SentMessage(
				ApiMessagesUtil.buildResetTokenMessage(
						PreferenceUtil.userId().get(), PreferenceUtil.isManager().get()));
		EventBus.getDefault().post(sentMessage);
	}

	@Override
	public void onEvent(ReceivedMessage message) {
		// After the base handler, replies are sorted by payload prefix; any other prefix is
		// ignored here.
		super.onEvent(message);
		if (message.payload.startsWith("*KS,CI")) {
			// The parsed list replaces the runtime car list. A null parse result stops with an
			// error toast before any car is chosen.
			RuntimeData.getInstance().setCars(new CarListParser().parse(message.payload));
			if (RuntimeData.getInstance().getCars() == null) {
				ToastUtil.showToast(R.string.error_occurred);
				return;
			}
			// Only non-managers get the first car in the list chosen automatically; for managers
			// the chosen car is left unchanged.
			if (PreferenceUtil.isManager().get().equals("0")) {
				PreferenceUtil.chosenCarId().set(RuntimeData.getInstance().getCars().get(0).carId);
			}
			ToastUtil.showToast(R.string.token_is_reset);
		} else if(message.payload.startsWith("*KS,WM")) {
			KLog.e("batter received " + message.payload);
			if(ApiMessagesUtil.isSuccess(message)){
				// On success the pending value becomes the stored state and the indicator follows.
				// On failure both stay unchanged, so the indicator still shows the previous state.
				PreferenceUtil.batterySaver().set(pendingBatterySaver);
				setBatterySaver();
			} else {
				ToastUtil.showLongToast(R.string.battery_saver_activation_failed);
			}
		}
	}

	@OnClick(R.id.notificationsHistory)
	public void onNotificatons() {
		IntentUtil.startPushLogMessage(this);
	}

	@OnClick(R.id.speedWarning)
	public void onSpeedWarning() {
		IntentUtil.startSpeedNotificationActivity(this);
	}

	@OnClick(R.id.sensorCalibration)
	public void onSensor() {
		IntentUtil.startSensorActivty(this);
	}

	@OnClick(R.id.terms)
	public void onTerms() {
		IntentUtil.startTermsAndConditions(this);
	}

	@OnClick(R.id.toggleDisarm)
	public void onToggleDisarm() {
		PasswordDialog.show(getSupportFragmentManager());
	}

	@OnClick(R.id.sms)
	public void onSMS() {
		SMSDialog dialog = new SMSDialog();
		dialog.show(getSupportFragmentManager(), "TAG");
	}

	@OnClick(R.id.support)
	public void onSupport() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://vendor.example/"));
		startActivity(i);
	}

	@OnClick(R.id.logout)
	public void onLogout() {
		YesNoDialog.newInstance(R.string.sure_logout, new YesNoDialog.YesNoDialogCallback() {

			@Override
			public void onYes() {
				logout();
			}
		}).show(getSupportFragmentManager(), YesNoDialog.class.getSimpleName());
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing PinActivity in the task,
	 * and finish also closes this screen. The cleared user name is the only stored value touched.
	 */
	public void logout() {
		PreferenceUtil.userName().set("");
		Intent intent = new Intent(this, PinActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@OnClick(R.id.push)
	public void onPushToken() {
		// Hands the stored push token as plain text to an app that handles ACTION_SEND.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "iNet Push Token");
		sendIntent.putExtra(Intent.EXTRA_TEXT, PreferenceUtil.pushToken().get());
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * The label names the action a click would take: when disarm is on it uses the off string, and
	 * the reverse.
	 */
	private void setDisarmButtonText() {
		String state = getString(PreferenceUtil.isDisarmOn().get() ? R.string.off
				: R.string.on);
		toggleDisarm.setText(getString(R.string.turn_disarm, state));
	}

	/**
	 * Flips the stored disarm flag and refreshes the label and the indicator.
	 */
	@Override
	public void onPasswordEntered(String password) {
		PreferenceUtil.isDisarmOn().set(
				PreferenceUtil.isDisarmOn().get() ? false : true);
		setDisarmButtonText();
		imgDisarm.setSelected(PreferenceUtil.isDisarmOn().get());
	}

	/**
	 * Only mirrors the stored preference. It is called at startup and after a successful battery
	 * saver reply.
	 */
	private void setBatterySaver(){
		batterySaverIndicator.setSelected(PreferenceUtil.batterySaver().get());
	}

}

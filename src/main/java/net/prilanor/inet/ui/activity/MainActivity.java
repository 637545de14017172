package net.prilanor.inet.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galberex.commonslib.notification.ToastUtil;

import de.greenrobot.event.EventBus;

import net.prilanor.inet.R;
import net.prilanor.inet.api.ApiMessagesUtil;
import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.ui.activity.base.BaseEventBusActivity;
import net.prilanor.inet.util.IntentUtil;
import net.prilanor.inet.util.PreferenceUtil;

/**
 * Home screen: opens the map and the settings, and arms or disarms the chosen car. The arm state
 * is stored only after the server confirms the *KS,AM command.
 */
public class MainActivity extends BaseEventBusActivity {

	/**
	 * The state asked for by the last *KS,AM sent, 1 armed and 0 disarmed; stored on a success
	 * reply.
	 */
	private int pendingArm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
	}

	@OnClick(R.id.map)
	public void onMap() {
		IntentUtil.startMapActivity(this);
	}

	@OnClick(R.id.settings)
	public void onSettings() {
		IntentUtil.startSettingsActivity(this);
	}

	@OnClick(R.id.arm)
	public void onArm() {
		sendArm(1);
	}

	/**
	 * Disarming from the phone is allowed only while remote control is on in the settings.
	 */
	@OnClick(R.id.disarm)
	public void onDisarm() {
		if (!PreferenceUtil.isDisarmOn().get()) {
			ToastUtil.showToast(R.string.remote_control_off);
			return;
		}
		sendArm(0);
	}

	private void sendArm(int arm) {
		pendingArm = arm;
		EventBus.getDefault().post(ApiMessagesUtil.buildArmDisarmMessage(PreferenceUtil.chosenCarId().get(), arm));
	}

	@Override
	public void onEvent(ReceivedMessage message) {
		super.onEvent(message);
		// Other replies reach every registered screen too, so only *KS,AM is handled here.
		if (message.payload.startsWith("*KS,AM")) {
			if (ApiMessagesUtil.isSuccess(message)) {
				PreferenceUtil.armState(PreferenceUtil.imei().get()).set(String.valueOf(pendingArm));
				ToastUtil.showToast(pendingArm == 1 ? R.string.car_armed : R.string.car_disarmed);
			} else {
				ToastUtil.showToast(R.string.update_failed);
			}
		}
	}
}

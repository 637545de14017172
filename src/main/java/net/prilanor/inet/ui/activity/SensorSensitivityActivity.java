/*
 * Lets the user pick a sensor sensitivity level on a vertical slider and send it for the chosen
 * car. The saved level for the chosen car seeds the sensitivity field. onCreate turns that level
 * into a slider position. Every slider move goes through highlightScale, which both lights the
 * scale labels and rewrites the field. Clicking set posts a message carrying the field on the
 * EventBus, and the reply arriving in onEvent decides whether the value is saved back to
 * preferences.
 */
package net.prilanor.inet.ui.activity;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galberex.commonslib.notification.ToastUtil;

import de.greenrobot.event.EventBus;

import net.prilanor.inet.R;
import net.prilanor.inet.api.ApiMessagesUtil;
import net.prilanor.inet.service.ReceivedMessage;
import net.prilanor.inet.ui.activity.base.BaseEventBusActivity;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;
import net.prilanor.inet.widget.VerticalSeekBar;

public class SensorSensitivityActivity extends BaseEventBusActivity {

	@BindView(R.id.scaleText10)
	TextView scaleText10;

	@BindView(R.id.scaleText9)
	TextView scaleText9;

	@BindView(R.id.scaleText8)
	TextView scaleText8;

	@BindView(R.id.scaleText7)
	TextView scaleText7;

	@BindView(R.id.scaleText6)
	TextView scaleText6;

	@BindView(R.id.scaleText5)
	TextView scaleText5;

	@BindView(R.id.scaleText4)
	TextView scaleText4;

	@BindView(R.id.scaleText3)
	TextView scaleText3;

	@BindView(R.id.scaleText2)
	TextView scaleText2;

	@BindView(R.id.scaleText1)
	TextView scaleText1;

	@BindView(R.id.sensitivityBar)
	VerticalSeekBar seekBar;

	@BindView(R.id.textTitle)
	TextView textTitle;

	@BindView(R.id.set)
	TextView set;
	
	/**
	 * Read once when the instance is created, keyed by the stored chosen car id, so it holds the
	 * saved level before onCreate runs. From then on highlightScale overwrites it on every slider
	 * change, so it tracks the level currently shown, not the saved one.
	 */
	private int sensitivity = PreferenceUtil.sensorSensitivity(PreferenceUtil.chosenCarId().get()).get();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sensor_sensitivity);
		// Binding must come before the highlightScale call below, because that method writes to
		// the scaleText fields, which are null until bound.
		ButterKnife.bind(this);

		seekBar = findViewById(R.id.sensitivityBar);

		// Inverse of the mapping in highlightScale: level 5 gives progress 5*10-10 = 40, which
		// maps back to 40/10+1 = 5, so the saved level survives the round trip.
		int progress = sensitivity * 10 - 10;
		seekBar.setProgress(progress);
		// The listener is attached only after this, so highlightScale is called directly to light
		// the labels for the initial position.
		highlightScale(progress);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs for user drags and programmatic changes alike, so the field follows the
				// slider whatever fromUser is.
				highlightScale(progress);
			}
		});
	}

	@OnClick(R.id.set)
	public void onSensitivity() {
		// The guard checks the runtime chosen car object, while the message is keyed by the stored
		// id. Nothing is saved here; the preference is written only when the reply reports
		// success.
		if (RuntimeData.getInstance().getChosenCar() == null) {
			ToastUtil.showToast(R.string.choose_car);
			return;
		}
		EventBus.getDefault().post(ApiMessagesUtil.buildSensorMessage(PreferenceUtil.chosenCarId().get(), sensitivity));
	}

	@Override
	public void onEvent(ReceivedMessage message) {
		// The base handler runs first. Any ReceivedMessage reaching this activity is then judged
		// with isSuccess, without checking its kind. On success the level shown at that moment is
		// stored for the chosen car. On failure the stored level stays as it was, while the field
		// keeps the slider value.
		super.onEvent(message);
		if(ApiMessagesUtil.isSuccess(message)){
			ToastUtil.showToast(R.string.sensor_sensitivity_set);
			PreferenceUtil.sensorSensitivity(PreferenceUtil.chosenCarId().get()).set(sensitivity);
		} else {
			ToastUtil.showToast(R.string.update_failed);
		}
	}

	/**
	 * Turns a progress value into a level by integer division, so each ten progress steps form one
	 * level: 0..9 gives 1, 40..49 gives 5, and 90..99 gives 10. The level is stored in the field
	 * as a side effect. Labels 1 up to that level are then selected and the rest deselected,
	 * giving a filled bar. A level with no matching case, such as 11 from progress 100, leaves the
	 * labels as they were but still updates the field.
	 */
	private void highlightScale(int progress) {
		sensitivity = progress / 10 + 1;
		switch (sensitivity) {
			case 0:
				scaleText1.setSelected(false);
				scaleText2.setSelected(false);
				scaleText3.setSelected(false);
				scaleText4.setSelected(false);
				scaleText5.setSelected(false);
				scaleText6.setSelected(false);
				scaleText7.setSelected(false);
				scaleText8.setSelected(false);
				scaleText9.setSelected(false);
				scaleText10.setSelected(false);
			case 1:
				scaleText1.setSelected(true);
				scaleText2.setSelected(false);
				scaleText3.setSelected(false);
				scaleText4.setSelected(false);
				scaleText5.setSelected(false);
				scaleText6.setSelected(false);
				scaleText7.setSelected(false);
				scaleText8.setSelected(false);
				scaleText9.setSelected(false);
				scaleText10.setSelected(false);
				break;
			case 2:
				scaleText1.setSelected(true);
				scaleText2.setSelected(true);
				scaleText3.setSelected(false);
				scaleText4.setSelected(false);
				scaleText5.setSelected(false);
				scaleText6.setSelected(false);
				scaleText7.setSelected(false);
				scaleText8.setSelected(false);
				scaleText9.setSelected(false);
				scaleText10.setSelected(false);
				break;
			case 3:
				scaleText1.setSelected(true);
				scaleText2.setSelected(true);
				scaleText3.setSelected(true);
				scaleText4.setSelected(false);
				scaleText5.setSelected(false);
				scaleText6.setSelected(false);
				scaleText7.setSelected(false);
				scaleText8.setSelected(false);
				scaleText9.setSelected(false);
				scaleText10.setSelected(false);
				break;
			case 4:
				scaleText1.setSelected(true);
				scaleText2.setSelected(true);
				scaleText3.setSelected(true);
				scaleText4.setSelected(true);
				scaleText5.setSelected(false);
				scaleText6.setSelected(false);
				scaleText7.setSelected(false);
				scaleText8.setSelected(false);
				scaleText9.setSelected(false);
				scaleText10.setSelected(false);
				break;
			case 5:
				scaleText1.setSelected(true);
				scaleText2.setSelected(true);
				scaleText3.setSelected(true);
				scaleText4.setSelected(true);
				scaleText5.setSelected(true);
				scaleText6.setSelected(false);
				scaleText7.setSelected(false);
				scaleText8.setSelected(false);
				scaleText9.setSelected(false);
				scaleText10.setSelected(false);
				break;
			case 6:
				scaleText1.setSelected(true);
				scaleText2.setSelected(true);
				scaleText3.setSelected(true);
				scaleText4.setSelected(true);
				scaleText5.setSelected(true);
				scaleText6.setSelected(true);
				scaleText7.setSelected(false);
				scaleText8.setSelected(false);
				scaleText9.setSelected(false);
				scaleText10.setSelected(false);
				break;
			case 7:
				scaleText1.setSelected(true);
				scaleText2.setSelected(true);
				scaleText3.setSelected(true);
				scaleText4.setSelected(true);
				scaleText5.setSelected(true);
				scaleText6.setSelected(true);
				scaleText7.setSelected(true);
				scaleText8.setSelected(false);
				scaleText9.setSelected(false);
				scaleText10.setSelected(false);
				break;
			case 8:
				scaleText1.setSelected(true);
				scaleText2.setSelected(true);
				scaleText3.setSelected(true);
				scaleText4.setSelected(true);
				scaleText5.setSelected(true);
				scaleText6.setSelected(true);
				scaleText7.setSelected(true);
				scaleText8.setSelected(true);
				scaleText9.setSelected(false);
				scaleText10.setSelected(false);
				break;
			case 9:
				scaleText1.setSelected(true);
				scaleText2.setSelected(true);
				scaleText3.setSelected(true);
				scaleText4.setSelected(true);
				scaleText5.setSelected(true);
				scaleText6.setSelected(true);
				scaleText7.setSelected(true);
				scaleText8.setSelected(true);
				scaleText9.setSelected(true);
				scaleText10.setSelected(false);
				break;
			case 10:
				scaleText1.setSelected(true);
				scaleText2.setSelected(true);
				scaleText3.setSelected(true);
				scaleText4.setSelected(true);
				scaleText5.setSelected(true);
				scaleText6.setSelected(true);
				scaleText7.setSelected(true);
				scaleText8.setSelected(true);
				scaleText9.setSelected(true);
				scaleText10.setSelected(true);
				break;
		}
	}
}

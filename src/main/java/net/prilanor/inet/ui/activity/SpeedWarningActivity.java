/*
 * Lets the user set or cancel the speed warning for the chosen car. The speed meter reports a
 * chosen speed through its callback, and the activity posts a speed-warning request on the
 * EventBus. The reply comes back through onEvent, and only a success reply writes speedToSet into
 * preferences. Cancelling sends 0 and flags cancelSent, so its success shows a toast and dims the
 * meter.
 */
package net.prilanor.inet.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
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
import net.prilanor.inet.util.AlphaChangingUtil;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.view.SpeedMeterView;

public class SpeedWarningActivity extends BaseEventBusActivity implements SpeedMeterView.SpeedMeterViewCallback{

    @BindView(R.id.speedMetar)
    SpeedMeterView speedMetar;
    /**
     * Refers to the same view as speedMetar after onCreate; the code uses this one for all meter
     * calls.
     */
    private SpeedMeterView speedMeterView;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.cancelSpeedWarning)
    TextView cancelSpeedWarning;
    @BindView(R.id.speedParent)
    FrameLayout speedParent;
    /**
     * The speed waiting for the server's reply; it is written to preferences only when a success
     * message arrives.
     */
    private int speedToSet;
    boolean cancelSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_warning);
        ButterKnife.bind(this);
        speedMeterView = findViewById(R.id.speedMetar);
        // Starts the meter at the stored warning speed for the currently chosen car.
        speedMeterView.set(PreferenceUtil.speedWarning(PreferenceUtil.chosenCarId().get()).get());
        speedMeterView.setCallback(this);
        AlphaChangingUtil.changeAlphaOnPress(cancelSpeedWarning);
    }

    @Override
    public void onEvent(ReceivedMessage message) {
        super.onEvent(message);
        if (ApiMessagesUtil.isSuccess(message)) {
            if(cancelSent){
                ToastUtil.showToast(R.string.success);
                cancelSent = false;
                // A half-transparent meter marks the warning as cancelled.
                speedMeterView.setAlpha(0.5f);
            }

            PreferenceUtil.speedWarning(PreferenceUtil.chosenCarId().get()).set(speedToSet);
        } else {
            ToastUtil.showToast(R.string.update_failed);
            cancelSent = false;
        }
    }

    @Override
    public void onSpeedSet(int speed) {
        speedToSet = speed;
        EventBus.getDefault().post(ApiMessagesUtil.buildSpeedWarningMessage(
                PreferenceUtil.chosenCarId().get(), speed
        ));
    }

    @OnClick(R.id.cancelSpeedWarning)
    public void cancelSpeedWarning() {
        // Sends 0 as the speed. cancelSent makes the next reply, if a success, show a toast and dim
        // the meter.
        cancelSent = true;
        speedToSet = 0;
        EventBus.getDefault().post(ApiMessagesUtil.buildSpeedWarningMessage(
                PreferenceUtil.chosenCarId().get(), 0
        ));
    }
}

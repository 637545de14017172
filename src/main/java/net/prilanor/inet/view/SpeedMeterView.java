/*
 * Shows a speed dial with nine tappable labels from 70 to 150 and a pointer that rotates to the
 * chosen speed. init inflates the layout, binds the labels and gives each label its own click
 * listener. A tap selects the label, animates the pointer and reports the speed through the
 * callback. set does the same without reporting and moves the pointer at once. setSpeedPointer
 * reads currentAngle, which the running animation keeps up to date, so each new rotation starts
 * from where the pointer is now.
 */
package net.prilanor.inet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.Map;

import net.prilanor.inet.R;

public class SpeedMeterView extends FrameLayout {

    @BindView(R.id.speedText1)
    TextView speedText1;

    @BindView(R.id.speedText2)
    TextView speedText2;

    @BindView(R.id.speedText3)
    TextView speedText3;

    @BindView(R.id.speedText4)
    TextView speedText4;

    @BindView(R.id.speedText5)
    TextView speedText5;

    @BindView(R.id.speedText6)
    TextView speedText6;

    @BindView(R.id.speedText7)
    TextView speedText7;

    @BindView(R.id.speedText8)
    TextView speedText8;

    @BindView(R.id.speedText9)
    TextView speedText9;

    private FrameLayout pointerLayout;
    private View selectedView;

    /**
     * Bounds of the dial: convertKmToAngle maps this range onto 0 to 180 degrees, and it must
     * agree with the keys put into indicatorsMap.
     */
    private int minSpeedKm = 70;
    private int maxSpeedKm = 150;
    /**
     * Pointer angle of the last drawn frame, updated on every animation frame, so an interrupted
     * rotation continues from its current position.
     */
    private float currentAngle = 0;

    /**
     * Maps each labelled speed to its label; set looks speeds up here, so only these nine values
     * change the selection.
     */
    private Map<Integer, TextView> indicatorsMap = new HashMap<>();

    public interface SpeedMeterViewCallback {
        void onSpeedSet(int speed);
    }

    private SpeedMeterViewCallback callback;

    public SpeedMeterView(Context context) {
        super(context);
        init();
    }

    public SpeedMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedMeterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setCallback(SpeedMeterViewCallback callback) {
        this.callback = callback;
    }

    private void init() {
        inflate(getContext(), R.layout.view_speed_meter, this);
        // Binding must follow inflation so the labelled views exist, and the map below reads the
        // bound fields.
        ButterKnife.bind(this);
        pointerLayout = findViewById(R.id.pointerLayout);

        indicatorsMap.put(70, speedText1);
        indicatorsMap.put(80, speedText2);
        indicatorsMap.put(90, speedText3);
        indicatorsMap.put(100, speedText4);
        indicatorsMap.put(110, speedText5);
        indicatorsMap.put(120, speedText6);
        indicatorsMap.put(130, speedText7);
        indicatorsMap.put(140, speedText8);
        indicatorsMap.put(150, speedText9);

        // Iteration order of the HashMap does not matter, because each listener carries its own
        // speed.
        for (Map.Entry<Integer, TextView> entry : indicatorsMap.entrySet()) {
            entry.getValue().setOnClickListener(new SpeedMeterOnClickListener(entry.getKey()));

        }
    }

    /**
     * A speed without a label leaves the selection as it was but still moves the pointer, and a
     * speed outside 70 to 150 sends it to angle 0. Duration 0 places the pointer at once.
     */
    public void set(int speed) {
        TextView view = indicatorsMap.get(speed);

        if (null != view) {
            setSelection(view);
        }

        setSpeedPointer(speed, 0);
    }

    private class SpeedMeterOnClickListener implements OnClickListener {
        int speed;

        SpeedMeterOnClickListener(int speed) {
            this.speed = speed;
        }

        @Override
        public void onClick(View view) {
            // Resolves to the meter itself, so the whole view returns to full opacity, not only
            // the tapped label.
            setAlpha(1f);
            setSelection(view);
            // Duration -1 makes setSpeedPointer derive the time from the angle to travel.
            setSpeedPointer(speed, -1);
            callback.onSpeedSet(speed);
        }
    }

    public void setSpeedPointer(int speed, int duration) {
        final float startAngle = currentAngle;
        final float endAngle = convertKmToAngle(speed);
        // Scales the time linearly from 200 ms at 0 degrees to 500 ms at 180 degrees; e.g. going
        // from -3 to 183 degrees (70 to 150 km) gives 186*300/180+200 = 510 ms.
        int delta = Math.round(Math.abs(endAngle - startAngle) * (500 - 200) / 180 + 200);

        RotateAnimation r = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, .5f) {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Recorded before the superclass applies the rotation, so currentAngle matches the
                // frame being drawn.
                currentAngle = startAngle + (endAngle - startAngle) * interpolatedTime;
                super.applyTransformation(interpolatedTime, t);
            }
        };


        if (duration >= 0) {
            r.setDuration(duration);
        } else {
            r.setDuration(delta);
        }

        // Keeps the pointer at the end angle after the animation finishes instead of snapping
        // back.
        r.setFillAfter(true);
        pointerLayout.startAnimation(r);
    }

    private float convertKmToAngle(int speedKm) {
        //180 deg equals max Km/h speed
        float speedFactor;

        // speeds inside the range map linearly onto 0..180 deg, others give 0
        if (speedKm >= minSpeedKm && speedKm <= maxSpeedKm) {
            // Each km adds 180/80 = 2.25 degrees; e.g. 110 gives 40*2.25 = 90.
            speedFactor = 180f / (maxSpeedKm - minSpeedKm) * (speedKm - minSpeedKm);

            // Apply sine wave to pointer movement for smooth accelerating/slowing
            float speedWithSineWave = speedFactor +
                    (float) Math.sin(Math.PI * (270f + speedFactor) / 180)
                    * 3;
            // The sine term moves the angle by up to 3 degrees either way: 70 gives 0 - 3 = -3,
            // 110 gives 90 + sin(360°)*3 = 90, and 150 gives 180 + 3 = 183.
            return speedWithSineWave;
        }
        return 0;
    }

    /**
     * Keeps at most one label selected by clearing the previous one first.
     */
    private void setSelection(View newView) {
        if (null != selectedView) {
            selectedView.setSelected(false);
        }

        selectedView = newView;
        newView.setSelected(true);
    }
}

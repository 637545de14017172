/*
 * Fills the nine label fields of SpeedMeterView from a view tree and later clears them, as
 * ButterKnife.bind and its Unbinder require. The one-argument constructor searches the target's
 * own hierarchy, and the two-argument one searches the given source. Each lookup throws an
 * exception naming the field when the id is missing or the view is not a TextView.
 */
package net.prilanor.inet.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class SpeedMeterView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes it the flag for bindings that are already cleared.
     */
    private SpeedMeterView target;

    public SpeedMeterView_ViewBinding(SpeedMeterView target) {
        this(target, target);
    }

    public SpeedMeterView_ViewBinding(SpeedMeterView target, View source) {
        this.target = target;

        target.speedText1 = Utils.findRequiredViewAsType(source, R.id.speedText1, "field 'speedText1'", TextView.class);
        target.speedText2 = Utils.findRequiredViewAsType(source, R.id.speedText2, "field 'speedText2'", TextView.class);
        target.speedText3 = Utils.findRequiredViewAsType(source, R.id.speedText3, "field 'speedText3'", TextView.class);
        target.speedText4 = Utils.findRequiredViewAsType(source, R.id.speedText4, "field 'speedText4'", TextView.class);
        target.speedText5 = Utils.findRequiredViewAsType(source, R.id.speedText5, "field 'speedText5'", TextView.class);
        target.speedText6 = Utils.findRequiredViewAsType(source, R.id.speedText6, "field 'speedText6'", TextView.class);
        target.speedText7 = Utils.findRequiredViewAsType(source, R.id.speedText7, "field 'speedText7'", TextView.class);
        target.speedText8 = Utils.findRequiredViewAsType(source, R.id.speedText8, "field 'speedText8'", TextView.class);
        target.speedText9 = Utils.findRequiredViewAsType(source, R.id.speedText9, "field 'speedText9'", TextView.class);
    }

    @Override
    public void unbind() {
        SpeedMeterView target = this.target;
        // A second call fails here, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the meter's label fields are null, so its listeners and map entries are no
        // longer reachable through those fields.
        target.speedText1 = null;
        target.speedText2 = null;
        target.speedText3 = null;
        target.speedText4 = null;
        target.speedText5 = null;
        target.speedText6 = null;
        target.speedText7 = null;
        target.speedText8 = null;
        target.speedText9 = null;
    }
}

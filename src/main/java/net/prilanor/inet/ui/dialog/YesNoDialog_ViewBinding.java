/*
 * Binds a YesNoDialog's views using ButterKnife helpers. The constructor looks up the text, the
 * two buttons and the bottom layout in the source view and stores them in the dialog's fields. It
 * also attaches debounced click listeners that call onNo and onYes. unbind clears those fields and
 * detaches the listeners; it works once, and a second call throws IllegalStateException.
 */
package net.prilanor.inet.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilanor.inet.R;

public class YesNoDialog_ViewBinding implements Unbinder {
  private YesNoDialog target;

  /**
   * Kept so unbind can detach the click listener later; the dialog's own noButton field is cleared
   * separately.
   */
  private View noButtonView;
  private View yesButtonView;

  public YesNoDialog_ViewBinding(final YesNoDialog target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // findRequiredView throws if the id is not in the layout, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.noButton, "field 'noButton' and method 'onNo'");
    target.noButton = Utils.castView(view, R.id.noButton, "field 'noButton'", TextView.class);
    noButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.yesButton, "field 'yesButton' and method 'onYes'");
    target.yesButton = Utils.castView(view, R.id.yesButton, "field 'yesButton'", TextView.class);
    yesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYes();
      }
    });
    target.bottomParent = Utils.findRequiredViewAsType(source, R.id.bottomParent, "field 'bottomParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is nulled before any clearing, so a repeated unbind fails at the null check
    // instead of touching released views.
    YesNoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.noButton = null;
    target.yesButton = null;
    target.bottomParent = null;

    noButtonView.setOnClickListener(null);
    noButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
  }
}

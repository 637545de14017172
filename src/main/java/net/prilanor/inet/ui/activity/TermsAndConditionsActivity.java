/*
 * Shows the terms screen with a check item that may be hidden. It is shown only when the launching
 * intent's "visible" extra is true. Each tap toggles the item's selected state and stores that
 * state as the terms preference.
 */
package net.prilanor.inet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilanor.inet.R;
import net.prilanor.inet.util.PreferenceUtil;

public class TermsAndConditionsActivity extends BaseActivity {


    @BindView(R.id.termsCheck)
    TextView termsCheck;
    @BindView(R.id.textTitle)
    TextView textTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);
        // A missing extra defaults to false, so the check stays hidden (GONE) unless the caller
        // asks for it.
        boolean visible = getIntent().getBooleanExtra("visible", false);
        termsCheck.setVisibility(visible ? View.VISIBLE : View.GONE);
        termsCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is the single source of truth: a first tap selects and saves
                // true, and a second tap saves false.
                v.setSelected(!v.isSelected());
                PreferenceUtil.terms().set(v.isSelected());
            }
        });
    }
}

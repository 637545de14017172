/*
 * Shows the password change layout and adds no behaviour beyond BaseActivity.
 */
package net.prilanor.inet.ui.activity;

import android.os.Bundle;

import net.prilanor.inet.R;

public class PasswordChangeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_password_change);
    }
}

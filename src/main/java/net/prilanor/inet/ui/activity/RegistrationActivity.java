/*
 * Shows the registration layout and does nothing more; onResume only calls the superclass.
 */
package net.prilanor.inet.ui.activity;

import android.os.Bundle;

import net.prilanor.inet.R;

public class RegistrationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Shows the phone-number update layout with no behavior of its own.
 */
package net.prilanor.inet.ui.activity;

import android.os.Bundle;

import net.prilanor.inet.R;

public class UpdatePhoneNumber extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_numbers);
    }
}

/*
 * Screen that shows the activity_inet_code layout and gets BaseActivity's service binding, PIN
 * redirect and error-dialog handling.
 */
package net.prilanor.inet.ui.activity;

import android.os.Bundle;

import net.prilanor.inet.R;

public class InetCodeChangeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inet_code);
    }
}

/*
 * Blocks the user on an update prompt: back presses are ignored. The only way forward is the yes
 * button, which opens the app's store page and finishes this activity.
 */
package net.prilanor.inet.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.prilanor.inet.R;

public class UpdateVersionActivity extends FragmentActivity {


    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.yes)
    Button yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version);
        ButterKnife.bind(this);

    }

    /**
     * The body is left empty, so the back button does not close the prompt.
     */
    @Override
    public void onBackPressed() {

    }

    @OnClick(R.id.yes)
    public void update() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=net.prilanor.inet"));
        startActivity(intent);
        finish();

    }
}

/*
 * Shows the message from the "extra" intent extra in an alert that cannot be cancelled and plays
 * the sound named by the "sound" extra. Pressing OK finishes the screen and stops the sound.
 */
package net.prilanor.inet.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import net.prilanor.inet.R;
import net.prilanor.inet.util.SoundUtil;

public class DialogActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialog(getIntent().getStringExtra("extra"));
        SoundUtil.getInstance().playSound(getIntent().getStringExtra("sound"));
    }

    public void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DialogActivity.this.finish();
                SoundUtil.getInstance().stop();
            }
        });
        // Back and outside taps are ignored, so OK is the only path that also stops the sound.
        builder.setCancelable(false);
        builder.create().show();
    }
}

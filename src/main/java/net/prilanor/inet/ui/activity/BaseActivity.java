/*
 * Base screen that ties each visible activity to the connection service. onResume records the
 * activity as the top activity, clears sound, badge and notification count, and binds the service
 * when it is needed. It then either shows an error flagged while no activity was in front or sends
 * the user to PinActivity, depending on the background time stored by onPause.
 */
package net.prilanor.inet.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.fragment.app.FragmentActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.prilanor.inet.R;
import net.prilanor.inet.app.App;
import net.prilanor.inet.util.IntentUtil;
import net.prilanor.inet.util.PreferenceUtil;
import net.prilanor.inet.util.RuntimeData;
import net.prilanor.inet.util.SoundUtil;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (android.os.Build.VERSION.SDK_INT > 9) {
            // Lets this main thread do network work without StrictMode stopping it, including the
            // keep-alive and SentMessage socket writes that run on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundUtil.getInstance().stop();
        ShortcutBadger.with(this).remove();
        PreferenceUtil.notificationCount().set(0);
        RuntimeData.getInstance().setTopActivity(this);
        // The login screen always binds and returns early, so it never shows the PIN screen or a
        // pending error dialog.
        if (this instanceof LoginActivity) {
            App.bindTcpService();
            return;
        }
        if (!App.isSocketOpened()) {
            App.bindTcpService();
        }
        // The flag is set by TcpService.handleConnectionError while no activity was in front; it
        // is cleared after the dialog is shown once.
        if (RuntimeData.getInstance().isErrorOcured()) {
            showConnectionErrorDialog();
            RuntimeData.getInstance().setErrorOcured(false);
        } else if (RuntimeData.getInstance().check2MinutesForResume()) {
            IntentUtil.startActivity(this, PinActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the top activity makes TcpService set the error flag instead of showing a
        // dialog on a paused screen.
        RuntimeData.getInstance().setTopActivity(null);
        RuntimeData.getInstance().setWentInBackground(System.currentTimeMillis());
    }

    /**
     * The dialog cannot be cancelled, so its only way out is OK. OK opens PinActivity with
     * CLEAR_TOP and SINGLE_TOP, which reuses an existing PinActivity and finishes the activities
     * above it.
     */
    public void showConnectionErrorDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(R.string.connection_changed).setMessage(R.string.connection_changed_message).setCancelable(false).setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IntentUtil.startActivity(BaseActivity.this, PinActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        });
        dialog.create().show();
    }
}

package net.prilanor.inet.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.prilanor.inet.R;

/**
 * A progress spinner shown over an activity while a request runs. It is added under a fixed tag,
 * so dismiss finds it by that tag; dismissing when none is shown does nothing.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String TAG = ProgressDialogFragment.class.getSimpleName();

    public static void show(FragmentActivity activity) {
        new ProgressDialogFragment().show(activity.getSupportFragmentManager(), TAG);
    }

    public static void dismiss(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            // Replies may come while the activity is stopped, after its state was saved.
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_progress, container, false);
    }
}

/*
 * Each show call adds a new dialog instance under the class's simple name as tag. The OK handler
 * compares the field's text with PreferenceUtil.password and, on a match, hands it to the host
 * activity through the callback interface; cancel just closes.
 */
package net.prilanor.inet.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galberex.commonslib.notification.ToastUtil;

import net.prilanor.inet.R;
import net.prilanor.inet.util.PreferenceUtil;

/**
 * Asks for the account password. Only when it equals the stored login password is the hosting
 * activity, which must implement PasswordDialogCallback, told; a wrong one shows a toast and the
 * dialog stays open.
 */
public class PasswordDialog extends DialogFragment {

    public interface PasswordDialogCallback {
        void onPasswordEntered(String password);
    }

    public static void show(FragmentManager fragmentManager) {
        // Nothing checks for a dialog already shown under this tag, so each call adds another one.
        new PasswordDialog().show(fragmentManager, PasswordDialog.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_password, container, false);
        // Final so the click listener below can read the field.
        final EditText password = view.findViewById(R.id.password);
        view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String entered = password.getText().toString();
                // Exact, case-sensitive comparison with the stored password; on a mismatch the
                // field keeps its text and no callback runs.
                if (!entered.equals(PreferenceUtil.password().get())) {
                    ToastUtil.showToast(R.string.wrong_password);
                    return;
                }
                ((PasswordDialogCallback) getActivity()).onPasswordEntered(entered);
                // Closed after the callback, so the activity handles the password while the dialog
                // is still attached.
                dismiss();
            }
        });
        view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls the activity.
                dismiss();
            }
        });
        return view;
    }
}

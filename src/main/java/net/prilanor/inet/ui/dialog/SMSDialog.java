/*
 * Shows the stored SMS number in an editable field and stores it back only through OK. Both
 * buttons close the dialog, so nothing is written when it is dismissed any other way.
 */
package net.prilanor.inet.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import net.prilanor.inet.R;
import net.prilanor.inet.util.PreferenceUtil;

/**
 * Edits the stored SMS number: the field opens with the stored value, OK stores the field's text
 * and closes, cancel closes without storing.
 */
public class SMSDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sms, container, false);
        final EditText smsNumber = view.findViewById(R.id.smsNumber);
        // Read each time the view is created, so a recreated dialog starts from the stored value
        // again.
        smsNumber.setText(PreferenceUtil.sms().get());
        view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored exactly as typed: nothing checks the format, and an empty field stores an
                // empty number.
                PreferenceUtil.sms().set(smsNumber.getText().toString());
                dismiss();
            }
        });
        view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the stored number as it was, even if the field was edited.
                dismiss();
            }
        });
        return view;
    }
}

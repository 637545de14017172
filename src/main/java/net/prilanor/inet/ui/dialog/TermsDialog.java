package net.prilanor.inet.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import net.prilanor.inet.R;
import net.prilanor.inet.ui.activity.TermsAndConditionsActivity;

/**
 * Asks the user to read the terms. It cannot be cancelled; its button closes it and opens the
 * terms screen with the accept check shown ("visible" = true).
 */
public class TermsDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_terms, container, false);
        view.findViewById(R.id.readTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TermsAndConditionsActivity.class);
                intent.putExtra("visible", true);
                startActivity(intent);
                dismiss();
            }
        });
        return view;
    }
}

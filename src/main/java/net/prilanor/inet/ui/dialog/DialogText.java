/*
 * Holds a text and an optional callback set by the caller before the dialog is shown; onCreateView
 * puts the text in the layout and wires OK. Both are plain fields, so a dialog recreated by the
 * system shows no text and has no callback.
 */
package net.prilanor.inet.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import net.prilanor.inet.R;

/**
 * Shows a text with an OK button. OK runs the callback, when one is set, and closes.
 */
public class DialogText extends DialogFragment {

    public interface TextDialogCallback {
        /**
         * Called on OK, before the dialog closes.
         */
        void onDialoOk();
    }

    private String text;
    private TextDialogCallback callback;

    public void setText(String text) {
        // Read only in onCreateView, so it must be set before the dialog's view is created.
        this.text = text;
    }

    public void setCallback(TextDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text, container, false);
        ((TextView) view.findViewById(R.id.text)).setText(text);
        view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, OK only closes the dialog.
                if (callback != null) {
                    callback.onDialoOk();
                }
                dismiss();
            }
        });
        return view;
    }
}

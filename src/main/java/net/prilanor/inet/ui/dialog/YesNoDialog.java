package net.prilanor.inet.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.prilanor.inet.R;

/**
 * A question with two buttons. Yes runs the callback and closes; no only closes. The callback is
 * held in a field, so it is not restored after the dialog is recreated.
 */
public class YesNoDialog extends DialogFragment {

    public interface YesNoDialogCallback {
        void onYes();
    }

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.noButton)
    TextView noButton;
    @BindView(R.id.yesButton)
    TextView yesButton;
    @BindView(R.id.bottomParent)
    LinearLayout bottomParent;

    private int textRes;
    private YesNoDialogCallback callback;
    /**
     * True for statements rather than questions: the buttons then read OK / Cancel instead of
     * Yes / No.
     */
    private boolean changeButtonsText;

    public static YesNoDialog newInstance(int textRes, YesNoDialogCallback callback) {
        YesNoDialog dialog = new YesNoDialog();
        dialog.textRes = textRes;
        dialog.callback = callback;
        return dialog;
    }

    public void setChangeButtonsText(boolean changeButtonsText) {
        this.changeButtonsText = changeButtonsText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_yes_no, container, false);
        ButterKnife.bind(this, view);
        text.setText(textRes);
        if (changeButtonsText) {
            yesButton.setText(R.string.ok);
            noButton.setText(R.string.button_cancel);
        }
        return view;
    }

    @OnClick(R.id.noButton)
    public void onNo() {
        dismiss();
    }

    @OnClick(R.id.yesButton)
    public void onYes() {
        if (callback != null) {
            callback.onYes();
        }
        dismiss();
    }
}

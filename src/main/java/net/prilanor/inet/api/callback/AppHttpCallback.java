/*
 * Adapts the library HTTP callback for responses that carry a status and a message. On either
 * outcome it first dismisses the progress dialog for the activity, if one was given. A status of
 * "error" or an HTTP failure then goes to onError, and anything else goes to the typed onSuccess.
 */
package net.prilanor.inet.api.callback;

import androidx.fragment.app.FragmentActivity;

import com.galberex.commonslib.CommonsCore;
import com.galberex.commonslib.http.HttpCallback;

import net.prilanor.inet.R;
import net.prilanor.inet.api.response.BaseResponseModel;
import net.prilanor.inet.ui.dialog.ProgressDialogFragment;

public abstract class AppHttpCallback<T extends BaseResponseModel> implements HttpCallback<T> {

    private FragmentActivity activity;

    public AppHttpCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(T result, int id) {
        if(activity!=null){
            ProgressDialogFragment.dismiss(activity);
        }

        // The comparison is case-sensitive, and a null status throws here.
        if (result.status.equals("error")){
            onError(result.message);
        }else {
            onSuccess(result);
        }
    }

    public abstract void onSuccess(T response);

    @Override
    public void onHttpError(int id) {
        if(activity!=null){
            ProgressDialogFragment.dismiss(activity);
        }
        // HTTP failures carry no server message, so a generic localized error string is passed
        // instead.
        onError(CommonsCore.context.getString(R.string.error_occurred));
    }

    public abstract void onError(String message);

}

/*
 * Shows the history of push messages. onCreate shows a progress dialog and fetches the log over
 * HTTP. An "ok" status fills the list through LogsAdapter, while any other status or an HTTP error
 * shows an error toast instead. Rows reuse ViewHolder objects stored as view tags.
 */
package net.prilanor.inet.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galberex.commonslib.http.HttpCallback;
import com.galberex.commonslib.notification.ToastUtil;

import java.util.List;

import net.prilanor.inet.R;
import net.prilanor.inet.api.requests.GetPushLogRequest;
import net.prilanor.inet.api.response.LogMessage;
import net.prilanor.inet.api.response.PushLogResponse;
import net.prilanor.inet.ui.dialog.ProgressDialogFragment;

public class PushLogActivity extends BaseActivity {
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.list)
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_history);
        ButterKnife.bind(this);
        // Both request callbacks dismiss this dialog, whichever way the request ends.
        ProgressDialogFragment.show(this);
        new GetPushLogRequest(new HttpCallback<PushLogResponse>() {
            @Override
            public void onSuccess(PushLogResponse response, int requestCode) {
                ProgressDialogFragment.dismiss(PushLogActivity.this);
                if (response.status.equals("ok")) {
                    list.setAdapter(new LogsAdapter(response.getLogMessages()));
                } else {
                    ToastUtil.showToast(R.string.error_occurred);
                }
            }

            @Override
            public void onHttpError(int errorCode) {
                ProgressDialogFragment.dismiss(PushLogActivity.this);
                ToastUtil.showToast(R.string.error_occurred);
            }
        }).execute();
    }

    /**
     * Adapter over the received message list; getItemId returns 0 for every row, so rows carry no
     * stable ids.
     */
    private class LogsAdapter extends BaseAdapter {
        private List<LogMessage> logMessages;

        public LogsAdapter(List<LogMessage> logMessages) {
            this.logMessages = logMessages;
        }

        @Override
        public int getCount() {
            return logMessages.size();
        }

        @Override
        public LogMessage getItem(int position) {
            return logMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new row is inflated and bound; a recycled row reuses the ViewHolder kept in
            // its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_push_log, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LogMessage logMessage = getItem(position);
            holder.message.setText(logMessage.message);
            // Each "T" in the date text is replaced by a space, so a date-time joined by "T" shows
            // as date and time separated by a space.
            holder.date.setText(logMessage.date.replace("T", " "));
            holder.car.setText(logMessage.carId);
            return convertView;
        }
    }

    /**
     * Row view references, filled by ButterKnife.bind in the constructor.
     */
    public class ViewHolder {
        @BindView(R.id.car)
        TextView car;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.message)
        TextView message;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

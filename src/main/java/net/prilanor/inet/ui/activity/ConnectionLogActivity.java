/*
 * Shows the connection log entries from LogUtil in a plain list and lets the user share them as
 * one text block.
 */
package net.prilanor.inet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.prilanor.inet.R;
import net.prilanor.inet.util.LogUtil;

public class ConnectionLogActivity extends Activity {

    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.shareLog)
    Button shareLog;
    private String shareString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        ButterKnife.bind(this);
        String[] logs = LogUtil.getLogEntries();
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, logs);
        list.setAdapter(arrayAdapter);
        // Builds the share text with one entry per line. It stays empty when there are no entries.
        for (String str : logs) {
            shareString += str + "\n";
        }

    }

    /**
     * Sends the text with ACTION_SEND as text/plain, so any app that handles that intent can
     * receive the log.
     */
    @OnClick(R.id.shareLog)
    public void onShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}

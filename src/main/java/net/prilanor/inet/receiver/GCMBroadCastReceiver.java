package net.prilanor.inet.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import net.prilanor.inet.service.GCMIntentService;

/**
 * Receives GCM push intents and queues them for GCMIntentService, which calls the inherited
 * completeWakefulIntent when it is done.
 */
public class GCMBroadCastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GCMIntentService.enqueueWork(context, intent);
        setResultCode(Activity.RESULT_OK);
    }
}

/*
 * Stops whatever SoundUtil is playing when a notification is dismissed; GCMIntentService sets this
 * receiver as the delete intent on Lollipop and later.
 */
package net.prilanor.inet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galberex.commonslib.logger.KLog;

import net.prilanor.inet.util.SoundUtil;

public class NotificationDeletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KLog.e("notification deleted");
        SoundUtil.getInstance().stop();
    }
}

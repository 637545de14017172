/*
 * Stops SoundUtil playback on any broadcast it receives, whatever the intent holds.
 */
package net.prilanor.inet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.prilanor.inet.util.SoundUtil;

public class StopSoundReceiver extends BroadcastReceiver{

  @Override
  public void onReceive(Context context, Intent intent) {
    SoundUtil.getInstance().stop();
  }
}

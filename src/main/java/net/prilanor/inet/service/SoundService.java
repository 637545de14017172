/*
 * Service returning START_STICKY, so the system may recreate it after killing it. Clients bind to
 * reach the instance through SoundServiceBinder, and its playSound and stopAll delegate to the
 * SoundUtil singleton.
 */
package net.prilanor.inet.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import net.prilanor.inet.util.SoundUtil;

public class SoundService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return new SoundServiceBinder();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return START_STICKY;
  }

  public void playSound(int resId) {
    SoundUtil.getInstance().playSound(resId);
  }

  public void stopAll(){
    SoundUtil.getInstance().stop();
  }

  public class SoundServiceBinder  extends Binder {

    public SoundService getService() {
      return SoundService.this;
    }
  }
}

/*
 * Application entry that starts crash reporting, configures KLog and initialises the CommonsCore,
 * RuntimeData and SoundUtil singletons, then stores itself in a static field. bindTcpService
 * starts and binds TcpService through that field, so it works only after onCreate has run. The
 * binder arrives later in TcpServiceConnection, and isSocketOpened reads it.
 */
package net.prilanor.inet.app;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;
import com.galberex.commonslib.CommonsCore;
import com.galberex.commonslib.logger.KLog;

import io.fabric.sdk.android.Fabric;

import net.prilanor.inet.service.TcpService;
import net.prilanor.inet.util.RuntimeData;
import net.prilanor.inet.util.SoundUtil;

public class App extends Application {

  private static App app;
  private static TcpService.Binder binder;
  private static TcpServiceConnection connection;

  @Override
  public void onCreate() {
    super.onCreate();
    Fabric.with(this, new Crashlytics());
    KLog.setEnabled(false);
    CommonsCore.init(this);
    RuntimeData.init(this);
    SoundUtil.init(this);
    this.app = this;
  }

  public static void bindTcpService(){
    KLog.e("bindTcpService()");

    // Any running instance is unbound and stopped first, so each call restarts the service.
    if (connection != null) app.unbindService(connection);
    app.stopService(new Intent(app, TcpService.class));

    app.startService(new Intent(app, TcpService.class));

    connection = new TcpServiceConnection();
    app.bindService(new Intent(app, TcpService.class), connection,
        Service.BIND_AUTO_CREATE);
  }

  /**
   * Returns false until onServiceConnected has stored the binder, which comes asynchronously even
   * right after bindTcpService.
   */
  public static boolean isSocketOpened(){
    KLog.e("is socket opened " + (binder != null && binder.getService().isSocketOpened()));
    return binder != null && binder.getService().isSocketOpened();
  }

  private static class TcpServiceConnection implements ServiceConnection{

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      // The cast requires TcpService.onBind to return a TcpService.Binder.
      binder = (TcpService.Binder)service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
  }
}

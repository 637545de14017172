/*
 * Keeps one TCP connection to a device host open in the background as a started service and
 * connects it to the rest of the app through EventBus. onStartCommand registers for SentMessage
 * events, creates a main-thread handler and starts a TcpAsyncTask. That task connects, starts the
 * keep-alive loop and then reads on a background thread, collecting text until a read ends with
 * '#' and posting each '#'-terminated part as a ReceivedMessage on the main thread. Outgoing
 * payloads are written straight to the shared outputStream. When the connection ends or fails,
 * handleConnectionError either asks the foreground activity to show its dialog or leaves a flag in
 * RuntimeData for the next activity that resumes.
 */
package net.prilanor.inet.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.galberex.commonslib.logger.KLog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.prilanor.inet.R;
import net.prilanor.inet.ui.activity.PinActivity;
import net.prilanor.inet.util.AppUtill;
import net.prilanor.inet.util.LogUtil;
import net.prilanor.inet.util.RuntimeData;

public class TcpService extends Service {

    private static final int NOTIF_ID = 1;
    /**
     * One 256 KiB buffer (262144 bytes) is reused by every read, so each chunk is turned into a
     * String before the next read overwrites it.
     */
    byte buffer[] = new byte[256 * 1024];
    private Handler handler;
    private Socket socket;
    private int counter = 0;
    /**
     * Holds text received across reads until a read ends with '#'. It is emptied each time that
     * text is handed to the main thread.
     */
    private String outString = "";
    private TcpAsyncTask tcpAsyncTask;
    private InputStream inputStream;
    private OutputStream outputStream;
    private ProgressDialog progressDialog;
    /**
     * Lets the "read size" log be written only once per end-of-stream streak; any read that
     * returns data sets it back to true.
     */
    private Boolean isRead = true;
    /**
     * Created with new Handler() inside onStartCommand, which runs on the main thread, so
     * keep-alive writes also run on the main thread.
     */
    private Handler keepAliveHandler;


    @Override
    public void onCreate() {
        super.onCreate();
        KLog.e("Service onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KLog.e("Service onStartCommand");
        // onStartCommand runs on every start request, so the guard stops the same instance from
        // being registered more than once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Posts from the reader thread go through this handler so that dialogs and EventBus
        // deliveries reach UI code on the main thread.
        handler = new Handler(Looper.getMainLooper());
        keepAliveHandler = new Handler();
        // Starts a new reader task on every start command.
        openSocket();
        // NotificationChannel exists only from API 26 on, so the foreground notification is set up
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        }
        // START_NOT_STICKY means the system does not recreate the service by itself after killing
        // it.
        return START_NOT_STICKY;

    }

    /**
     * Creates a max-importance channel and then promotes the service to the foreground with an
     * ongoing notification under NOTIF_ID.
     */
    private void startMyOwnForeground() {
        String NOTIFICATION_CHANNEL_ID = "com.prilanor.inet";
        String channelName = "iNet Alert";
        NotificationManager notificationManager = null;
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_MAX);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        chan.enableVibration(true);
        chan.canBypassDnd();
        notificationManager.createNotificationChannel(chan);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, PinActivity.class);
            PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);

            Notification.Builder builder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
            // The title is set three times and the last call wins, so the notification shows the
            // inet_service string.
            Notification notification = builder.setContentTitle(getString(R.string.app_name)).setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getString(R.string.inet_service))
                    .setContentTitle(getResources().getString(R.string.inet_service)).setCategory(Notification.CATEGORY_SERVICE)
                    .build();

            startForeground(NOTIF_ID, notification);
        } else {
            NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this);
            notBuilder.setOngoing(true).setSmallIcon(R.mipmap.ic_launcher).setPriority(NotificationManager.IMPORTANCE_HIGH).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher)).setContentTitle(getString(R.string.inet_service)).setCategory(Notification.CATEGORY_SERVICE).setContentText(getResources().getString(R.string.inet_service));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                startForeground(NOTIF_ID, notBuilder.build());
            else startForeground(NOTIF_ID, notBuilder.getNotification());
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new Binder whose getService hands back this same service, so callers
        // can use isSocketOpened and restartSelf directly.
        return new TcpService.Binder();
    }


    public class Binder extends android.os.Binder {
        public TcpService getService() {
            return TcpService.this;
        }
    }

    public boolean isSocketOpened() {
        // A Java Socket still reports isConnected() as true after it is closed, so isClosed() is
        // needed to detect a connection that has ended.
        return socket != null && socket.isConnected() && !socket.isClosed() && socket.isBound();
    }

    private void openSocket() {
        KLog.e("open socket is called");
        tcpAsyncTask = new TcpAsyncTask();
        tcpAsyncTask.execute();
    }

    /**
     * EventBus calls this for every posted SentMessage, and keepAliveRunnable calls it directly.
     * The payload is written in the platform default charset. Messages are dropped without notice
     * while outputStream is still null, before the first connect. A write failure is reported on
     * the main thread through the handler.
     */
    public void onEvent(final SentMessage msg) {

        if (outputStream == null) {

            return;
        }
        try {
            outputStream.write(msg.payload.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleConnectionError();
                }
            });

            e.printStackTrace();
        }

    }

    /**
     * Does nothing while the socket is open; otherwise it cancels any previous task and starts a
     * fresh connect-and-read task.
     */
    public void restartSelf() {

        if (socket != null && isSocketOpened()) {
            KLog.e("returning from restart");
            return;
        } else {
            if (tcpAsyncTask != null) tcpAsyncTask.cancel(true);
            tcpAsyncTask = new TcpAsyncTask();
            tcpAsyncTask.execute();
        }
    }

    @Override
    public void onDestroy() {
        KLog.e("service on destroy");
        EventBus.getDefault().unregister(this);
        // Releases the connection: no keep-alive, and the reader ends quietly once its socket closes.
        if (keepAliveHandler != null) keepAliveHandler.removeCallbacks(keepAliveRunnable);
        // The task is cancelled before the socket is closed so that the reader's IOException
        // branch already sees isCancelled() and does not report a lost connection.
        if (tcpAsyncTask != null) tcpAsyncTask.cancel(true);
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Each instance makes one connection attempt and runs its read loop until the stream ends or
     * fails.
     */
    private class TcpAsyncTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            try {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        KLog.e("opening socket");
                    }
                });
                LogUtil.addConnectionLog("OPENING socket wifi is " + AppUtill.wifiString() + " connected to internet " + AppUtill.onLineString());
                socket = new Socket();
                // The host and port come from the system properties inet.device.host and
                // inet.device.port, with built-in defaults. The connect waits at most 3000 ms; a
                // timeout or refusal throws an IOException and lands in the catch block.
                socket.connect(new InetSocketAddress(System.getProperty("inet.device.host", "203.0.113.10"), Integer.getInteger("inet.device.port", 8158)), 3000);
                socket.setKeepAlive(true);
                // Starts the keep-alive loop on the main thread. If it runs before outputStream is
                // assigned below, its first "a" is skipped by onEvent's null check.
                keepAliveHandler.post(keepAliveRunnable);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                LogUtil.addConnectionLog("Socket is OPENED");
                // isConnected() stays true even after close, so the loop is left only through the
                // returns or an exception.
                while (socket.isConnected()) {
                    counter++;
                    // Blocks until data arrives. It returns -1 when the server closes its side.
                    int bytes = inputStream.read(buffer);
                    if (bytes == -1) {
                        if (isRead == true) {
                            KLog.e("read size " + bytes);
                            isRead = false;
                        }
                        // Streams and socket are closed before "error" is posted, so listeners see
                        // the failure only after the connection is already down.
                        inputStream.close();
                        outputStream.close();
                        socket.close();
                        ReceivedMessage message = new ReceivedMessage();
                        message.payload = "error";
                        // on the main thread, like every message: the screens toast and show dialogs in onEvent
                        handler.post(() -> EventBus.getDefault().post(message));

                        // Returning lets onPostExecute run on the main thread, which logs the
                        // disconnect and stops the keep-alive.
                        return null;
                    } else if (bytes > 0) {
                        String receivedMessage;
                        try {
                            isRead = true;

                            receivedMessage = new String(buffer, 0, bytes);
                            KLog.e("received message " + receivedMessage);
                            outString += receivedMessage;

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A chunk that fails to decode is skipped, and reading goes on.
                            continue;
                        }
                        // a complete server message ends with '#'; one read may hold several
                        if (receivedMessage.endsWith("#")) {
                            // Example: a read returns "*KS,A#*KS," and outString keeps it. The
                            // next read returns "B#", so the payload becomes "*KS,A#*KS,B#". A
                            // complete message that is followed by a partial one therefore waits
                            // until some later read ends with '#'.
                            final String payload = outString;
                            // outString is reset here, and the runnable works on the final copy in
                            // payload.
                            outString = "";
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The lookbehind split keeps each '#' on its own part:
                                    // "*KS,A#*KS,B#" becomes "*KS,A#" and "*KS,B#", each posted as
                                    // a separate ReceivedMessage.
                                    for (String part : payload.split("(?<=#)")) {
                                        ReceivedMessage message = new ReceivedMessage();
                                        message.payload = part;
                                        KLog.e("payload message " + message.payload);
                                        EventBus.getDefault().post(message);
                                    }
                                }
                            });

                        }


                    }
                }
            } catch (IOException e) {
                // closed by onDestroy: not a lost connection
                if (isCancelled()) return null;
                // dialogs may only be shown from the main thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleConnectionError();
                    }
                });
                Log.e("TAG", "background socket " + e.getMessage());
                e.printStackTrace();
                // Listeners also receive an "error" payload, the same as at end of stream.
                ReceivedMessage message = new ReceivedMessage();
                message.payload = "error";
                handler.post(() -> EventBus.getDefault().post(message));
                return null;
            }
            return null;
        }

        /**
         * AsyncTask calls this on the main thread only for a task that was not cancelled. A task
         * cancelled by onDestroy or restartSelf gets onCancelled instead, so no disconnect log or
         * dialog appears for it.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LogUtil.addConnectionLog("Socket DISCONNECTED wifi is " + AppUtill.wifiString() + " connected to internet " + AppUtill.onLineString());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("TAG", "connection error socket ");
                    handleConnectionError();
                }
            });
            // Stops the keep-alive so it does not keep writing to a connection that has ended.
            keepAliveHandler.removeCallbacks(keepAliveRunnable);
            if (socket != null)
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.e("TAG", "postexc socket " + e.getMessage());
                    e.printStackTrace();
                }
        }
    }


    /**
     * Returns early if the dialog is already showing, so only one is shown at a time. Once shown,
     * progressDialogRunnable keeps polling until the socket reopens.
     */
    private void showErrorDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(this, R.style.Base_Theme_AppCompat_Dialog_Alert);
        progressDialog.setTitle(R.string.reconnecting_please_wait);
        // A system alert window type lets a dialog built from the service context appear without
        // an activity window.
        progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        progressDialog.show();

        handler.post(progressDialogRunnable);
    }

    /**
     * Checks once a second on the main handler and reschedules itself until isSocketOpened() is
     * true, then dismisses the dialog.
     */
    private Runnable progressDialogRunnable = new Runnable() {
        @Override
        public void run() {
            KLog.e("runnable " + isSocketOpened());
            if (!TcpService.this.isSocketOpened()) {
                handler.postDelayed(this, 1000);
            } else {

                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Removes any queued copy of this runnable so polling stops.
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Must run on the main thread because it may show a dialog. BaseActivity.onPause clears the
     * top activity, so a failure while the app is in the background only sets the flag, which
     * BaseActivity.onResume later turns into the dialog.
     */
    private void handleConnectionError() {
        if (RuntimeData.getInstance().getTopActivity() != null) {
            RuntimeData.getInstance().getTopActivity().showConnectionErrorDialog();
        } else {
            RuntimeData.getInstance().setErrorOcured(true);
        }

    }


    /**
     * While the socket is open, sends "a" and runs again 3000 ms later. The first time the socket
     * is found closed, it reports the error and does not reschedule itself.
     */
    private Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSocketOpened()) {
                SentMessage message = new SentMessage("a");
                // Calls onEvent directly instead of posting through EventBus, so the write happens
                // on the keep-alive handler's thread.
                onEvent(message);
                keepAliveHandler.postDelayed(this, 3000);
            } else {
                KLog.e("keep alive error");
                handleConnectionError();
            }

        }
    };

}

/*
 * Downloads an APK on a worker thread, shows its progress in a notification and then starts the
 * package installer. onStartCommand sets the target file and an ongoing notification, then starts
 * a thread that runs download. download sends DOWN_PROGRESS messages and one final DOWN_OK or
 * DOWN_ERROR to the main-thread handler, which updates the same notification and stops the service
 * after either final message. apkFile, builder and notificationManager are set before the thread
 * starts and are read by the handler.
 */
package com.gartetix.video_.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.gartetix.video_.R;
import com.gartetix.video_.util.LogUtil;
import com.gartetix.video_.util.ShareUtil;
import com.gartetix.video_.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK from the address saved under R.string.APP_UPDATE_URL, shows the progress
 * in a notification, then hands the file to the package installer.
 * Extras: "titleId" (string resource of the notification title), "APK_VERSION" (version name).
 */
public class UpdateAppService extends Service {
    /**
     * One notification id, so the progress, success and failure states replace each other in a
     * single notification.
     */
    private static final int NOTIFY_ID = 1001;
    private static final int DOWN_PROGRESS = 1;
    private static final int DOWN_OK = 2;
    private static final int DOWN_ERROR = 3;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private File apkFile;

    // Notification updates, the installer and the toast run on the main thread.
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_PROGRESS:
                    // arg1 carries the whole percent, 0 to 100, computed in download.
                    builder.setProgress(100, msg.arg1, false)
                            .setContentText("正在下载 " + msg.arg1 + "%");
                    notificationManager.notify(NOTIFY_ID, builder.build());
                    break;
                case DOWN_OK:
                    builder.setProgress(0, 0, false)
                            .setSmallIcon(android.R.drawable.stat_sys_download_done)
                            .setContentText("下载完成")
                            .setOngoing(false)
                            .setAutoCancel(true);
                    notificationManager.notify(NOTIFY_ID, builder.build());
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    // A service has no activity task of its own, so the installer must start in a
                    // new task.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(installIntent);
                    // The service stops once the installer is started, whether or not the user
                    // goes on to install.
                    stopSelf();
                    break;
                case DOWN_ERROR:
                    builder.setProgress(0, 0, false)
                            .setSmallIcon(android.R.drawable.stat_notify_error)
                            .setContentText("下载失败")
                            .setOngoing(false)
                            .setAutoCancel(true);
                    notificationManager.notify(NOTIFY_ID, builder.build());
                    ToastUtil.showToastShort("下载失败");
                    stopSelf();
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start intent without titleId falls back to the app name as the notification title.
        int titleId = intent.getIntExtra("titleId", R.string.app_name);
        // A missing APK_VERSION gives null, and string concatenation then names the file "<app
        // name>_null.apk".
        String apkVersion = intent.getStringExtra("APK_VERSION");
        final String downUrl = ShareUtil.getSharedString(R.string.APP_UPDATE_URL);

        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getCacheDir();
        }
        // For example, version "1.2" gives "<app name>_1.2.apk" in the chosen directory.
        apkFile = new File(dir, getString(R.string.app_name) + "_" + apkVersion + ".apk");

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(titleId))
                .setContentText("正在下载 0%")
                .setProgress(100, 0, false)
                .setOngoing(true);
        notificationManager.notify(NOTIFY_ID, builder.build());

        new Thread(new Runnable() {
            @Override
            public void run() {
                download(downUrl);
            }
        }).start();
        // START_NOT_STICKY: if the process is killed, the service is not restarted, so the
        // download does not resume.
        return START_NOT_STICKY;
    }

    /** Runs off the main thread; reports to the handler. */
    private void download(String downUrl) {
        boolean ok = false;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            conn = (HttpURLConnection) new URL(downUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200 leaves ok false and ends in DOWN_ERROR without an
            // exception.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the server sends no length; then no progress
                // messages are sent and the notification stays at 0% until the end.
                long total = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(apkFile);
                byte[] buffer = new byte[4096];
                long done = 0;
                int lastPercent = 0;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // The product is computed in long to avoid overflow: 1,048,576 of
                        // 4,194,304 bytes gives 25.
                        int percent = (int) (done * 100 / total);
                        // A message is sent only when the whole percent changes, so at most 100
                        // per download.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            handler.obtainMessage(DOWN_PROGRESS, percent, 0).sendToTarget();
                        }
                    }
                }
                fos.flush();
                ok = true;
            }
        } catch (IOException e) {
            LogUtil.LogeString("update download failed: " + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.LogeString("update close failed: " + e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // A failed close of the output marks the download as failed, since the file
                    // may be incomplete.
                    ok = false;
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Exactly one final message per download, sent after every stream and the connection are
        // closed.
        handler.sendEmptyMessage(ok ? DOWN_OK : DOWN_ERROR);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; it returns no binder, so it cannot be bound.
        return null;
    }
}

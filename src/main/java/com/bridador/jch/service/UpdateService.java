/*
 * Downloads an app update from the URL in the starting intent, verifies it and hands it to the
 * system installer, reporting progress in notification 0. onStartCommand picks the target file,
 * posts the first notification and runs updateRunnable on a new thread. The runnable calls
 * downloadUpdateFile, then isSignedAsThisApp, and sends one DOWNLOAD_COMPLETE or DOWNLOAD_FAIL
 * message to updateHandler. The handler runs on the main thread, updates the notification, calls
 * installApk on success and stops the service. When the update is forced, both a failure and
 * launching the installer clear userInfo and call closeAllActivity.
 */
package com.bridador.jch.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.fragment.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {
    /**
     * Rebuilt for every progress or result update and always posted under id 0, so each version
     * replaces the previous one.
     */
    private Notification updateNotification;
    /**
     * Tap target of the notification: opens MainActivity while downloading and, on a non-forced
     * completion, is replaced by an installer intent.
     */
    private PendingIntent updatePendingIntent;
    private Intent updateIntent;
    /**
     * Set, together with updateFile, only when external storage is mounted at start: the jch
     * directory and jch.apk inside it.
     */
    private File updateDir;
    private File updateFile;
    private NotificationManager updateNotificationManager;
    /**
     * what codes of the single message the runnable sends to updateHandler.
     */
    private final static int DOWNLOAD_COMPLETE = 0;
    private final static int DOWNLOAD_FAIL = -1;
    private String downLoadUrl;
    /**
     * From the ifForce extra, false when absent; when true, failure or launching the installer
     * ends the session.
     */
    boolean isForceUpdate;



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 如果服务被杀，重启服务时传递过来一个空值的intent
        if (intent == null) {
            // Stopping this startId and returning START_NOT_STICKY keeps the system from
            // redelivering a start for this null intent.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // On a first start with no mounted storage, updateDir stays null and the runnable's first
        // access throws, which ends as DOWNLOAD_FAIL.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            updateDir = new File(Environment.getExternalStorageDirectory() + "/jch");
            updateFile = new File(updateDir.getPath(), "jch.apk");
        }
        // A missing extra is null, which makes new URL throw MalformedURLException in the
        // download, ending as DOWNLOAD_FAIL.
        this.downLoadUrl = intent.getStringExtra("downLoadUrl");
        this.isForceUpdate = intent.getBooleanExtra("ifForce", false);

        updateNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        updateNotification = new Notification();

        Log.e("UpdateService","跳到mainactivity");


        // 下载中，通知栏消息点击去到mainActivity
        updateIntent = new Intent(this, MainActivity.class);
        // Request code 0 and no flags; while downloading, tapping the notification opens
        // MainActivity.
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
        updateNotification.icon = R.drawable.right_arrow_blue;
        updateNotification.tickerText = "开始下载";

        // Replaces the Notification created above; getNotification is the builder's older name for
        // build.
        updateNotification = new Notification.Builder(getApplicationContext())
                                             .setContentTitle("匠才汇平台")
                                             .setContentText("0%")
                                             .setContentIntent(updatePendingIntent)
                                             .setSmallIcon(R.drawable.ic_launcher)
                                             .getNotification();

        // Id 0 is reused by every later progress and result notification, so each one overwrites
        // this one.
        updateNotificationManager.notify(0, updateNotification);

        // 手动调用运行
        new Thread(new updateRunnable()).start();
        // The default return asks the system to restart the service if it is killed; such a
        // restart arrives with a null intent, handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    // 安装下载后的apk文件
    public void installApk() {
        // 下载失败提示，强制退出
        if (updateFile == null) {
            // Reached when no target file was chosen; a forced update still ends the session here.
            Toast.makeText(this.getApplicationContext().getApplicationContext(), "下载新版本失败", Toast.LENGTH_SHORT).show();
            if (isForceUpdate) {
                // 退出登录
                MyApplication.getInstance().userInfo = null;
                ActivityTaskManager.getInstance().closeAllActivity();
            }
            return;
        }

        Intent installIntent = new Intent();
        // NEW_TASK is required because the installer is started from the application context, not
        // from an activity.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setAction(Intent.ACTION_VIEW);

        //适配android 7.0
        Uri apkUri = Uri.fromFile(updateFile);
        //当版本号大于等于24的时候
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 a file URI handed to another app throws, so the APK is shared through
            // FileProvider; the authority must match the provider declared for the app, and the
            // read grant lets the installer open it.
            apkUri = FileProvider.getUriForFile(getApplicationContext(),"com.bridador.jch.fileprovider", updateFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        installIntent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        this.getApplicationContext().startActivity(installIntent);

        // 强制安装的情况下 退出应用
        if (isForceUpdate) {
            // 退出登录
            MyApplication.getInstance().userInfo = null;
            // For a forced update the session is cleared right after the installer is launched,
            // whether or not the user completes the install.
            ActivityTaskManager.getInstance().closeAllActivity();
        }
    }

    /**
     * Created with the service on the main thread, so messages sent from the download thread are
     * handled there, where notifications, toasts and startActivity run.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Non-forced: the tap target becomes the installer, so the user can also install
                // later from the notification; forced updates keep the MainActivity intent.
                case DOWNLOAD_COMPLETE: {
                    // 非强制升级时，点击通知栏安装
                    if (!isForceUpdate) {
                        Uri uri = Uri.fromFile(updateFile);
                        Uri apkUri = uri;
                        //当版本号大于等于24的时候
                        if (Build.VERSION.SDK_INT >= 24) {
                            // Same API 24 FileProvider rule as in installApk.
                            apkUri = FileProvider.getUriForFile(getApplicationContext(),"com.bridador.jch.fileprovider", updateFile);
                        }

                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

                        updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
                    }

                    updateNotification = new Notification.Builder(getApplicationContext())
                                            .setContentTitle("匠才汇平台")
                                            .setContentText("下载完成,点击安装。")
                                            .setContentIntent(updatePendingIntent)
                                            .setSmallIcon(R.drawable.ic_launcher)
                                            .getNotification();

                    // Plays the default sound for the completion notice only.
                    updateNotification.defaults = Notification.DEFAULT_SOUND;


                    updateNotificationManager.notify(0, updateNotification);

                    // The installer is also opened at once, whatever the notification's tap target
                    // is.
                    installApk();
                    // stopSelf without an id stops the service even if another start arrived
                    // meanwhile.
                    UpdateService.this.stopSelf();
                }
                break;
                case DOWNLOAD_FAIL: {
                    updateNotification = new Notification.Builder(getApplicationContext())
                                            .setContentTitle("匠才汇平台")
                                            .setContentText("下载新版本失败")
                                            .setContentIntent(updatePendingIntent)
                                            .setSmallIcon(R.drawable.ic_launcher)
                                            .getNotification();

                    updateNotificationManager.notify(0, updateNotification);
                    // A failed forced update also clears userInfo and calls closeAllActivity.
                    if (isForceUpdate) {
                        // 退出登录
                        MyApplication.getInstance().userInfo = null;
                        ActivityTaskManager.getInstance().closeAllActivity();
                    }
                    UpdateService.this.stopSelf();
                }
                break;
                // Any other code only stops the service.
                default:
                    UpdateService.this.stopSelf();
                    break;
            }
        }
    };

    /**
     * Runs on its own thread and sends exactly one message to updateHandler on each path: success,
     * empty file, bad signature or exception.
     */
    class updateRunnable implements Runnable {
        /**
         * Obtained when the runnable is constructed on the main thread, then filled in and sent
         * once from run.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            // Starts as success; each failure path overwrites what before sending.
            message.what = DOWNLOAD_COMPLETE;
            try {
                // When updateDir is null this throws, and the catch below turns it into
                // DOWNLOAD_FAIL.
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }

                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }
                long fileSize = UpdateService.this.downloadUpdateFile(downLoadUrl, updateFile);
                // Only a non-empty download is checked; a zero-byte result is reported as a
                // failure.
                if (fileSize > 0){
                    // A non-empty file still fails unless it is an APK of this package signed with
                    // the same certificates; a rejected file is deleted.
                    if (!isSignedAsThisApp(updateFile)) {
                        updateFile.delete();
                        message.what = DOWNLOAD_FAIL;
                    }
                    updateHandler.sendMessage(message);
                } else {
                    message.what = DOWNLOAD_FAIL;
                    updateHandler.sendMessage(message);
                }
            } catch (Exception e) {
                // Any exception, including network errors, the 404 check and a null target, ends
                // as DOWNLOAD_FAIL.
                e.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }

    // 后台下载更新文件
    public long downloadUpdateFile(String downloadUrl, File saveFile) throws Exception {
        // Counts bytes written to saveFile and returns that count; the caller treats 0 as failure.
        long downloadCount = 0;// 已经下载好的大小
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        int updateTotalSize = 0;

        HttpURLConnection httpConnection = null;
        try {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();

            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            // Connect timeout 10 s and read timeout 20 s, given in milliseconds.
            httpConnection.setConnectTimeout(10 * 1000);
            httpConnection.setReadTimeout(20 * 1000);
            // Reading the length connects; it is -1 when the server sends no length, and then the
            // progress formula below goes negative so only the first 5% notice appears.
            updateTotalSize = httpConnection.getContentLength();

            // Only 404 is checked here; other error statuses make getInputStream throw an
            // IOException.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }

            inputStream = httpConnection.getInputStream();
            // false truncates any earlier jch.apk instead of appending to it.
            outputStream = new FileOutputStream(saveFile, false);
            byte[] buffer_byte = new byte[1024 * 4];
            int readsize = 0;
            // Shown percentage, advanced in steps of 5 and by at most one step per 4 KB read.
            int uploadPercent = 0;
            while ((readsize = inputStream.read(buffer_byte)) > 0) {
                outputStream.write(buffer_byte, 0, readsize);
                downloadCount += readsize;

                // 进度每增加5%更新一次通知栏
                if (uploadPercent == 0 || (int) (downloadCount * 100L / updateTotalSize) - 5 > uploadPercent) {
                    // The first chunk always shows 5%; after that a step happens once the real
                    // percent exceeds the shown one by more than 5. With 1,000,000 bytes, at
                    // 110,000 read the real percent is 11, 11 - 5 = 6 > 5, so the notice moves
                    // from 5% to 10%, trailing the real value by about 5 points.
                    uploadPercent += 5;

                    updateNotification = new Notification.Builder(getApplicationContext())
                                                        .setContentTitle("正在下载")
                                                        .setContentText(uploadPercent + "%")
                                                        .setContentIntent(updatePendingIntent)
                                                        .setSmallIcon(R.drawable.ic_launcher)
                                                        .getNotification();

                    updateNotificationManager.notify(0, updateNotification);
                }
            }
        } finally {
            // Runs on success and on exceptions, which still propagate to the caller after the
            // connection and streams are released.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }

        return downloadCount;
    }

    /**
     * True only when the APK's package name equals this app's and its signature set equals the
     * installed app's, ignoring order and duplicates; for example installed {A} against APK {A, B}
     * returns false.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // null when the file cannot be parsed as a package, which counts as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] ownSigs = own.signatures;
            Signature[] apkSigs = archive.signatures;
            // Missing or empty signatures on either side never match, so two empty sets are not
            // accepted as equal.
            if (ownSigs == null || apkSigs == null || ownSigs.length == 0 || apkSigs.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(ownSigs)).equals(new HashSet<Signature>(Arrays.asList(apkSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            // Not finding this app's own package is treated as a mismatch.
            return false;
        }
    }

    public IBinder onBind(Intent arg0) {
        // No binder is offered, so the service can be started but not bound.
        return null;
    }
}

/*
 * Coordinates in-app updates: fetches a version file, compares its versionCode with the installed
 * one, and when newer offers to download, verify and install the APK. checkUpdate and
 * checkUpdateSilently check network and storage on the caller's thread, then hand slow work to
 * CheckUpdateThread or SilentCheckThread. Those threads and the download worker report back by
 * posting to the shared handler, and the helper classes use the package-private fields here as
 * shared session state.
 */
package com.drarivik.mPrivacy.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashSet;

public final class UpdateManager {

    private static UpdateManager instance = null;

    /**
     * Set only when the constructor's package lookup succeeds; otherwise null.
     */
    Context context;

    /**
     * Created only by checkUpdate, so it stays null on the silent path.
     */
    ProgressDialog checkingDialog = null;
    ProgressDialog downloadDialog = null;

    AlertDialog upgradeDialog;
    AlertDialog.Builder upgradeDialogBuilder;

    /**
     * Parsed from the version file's first line and used in the saved APK name.
     */
    String remoteVersionName = null;
    /**
     * Written only by isNewVersionAvailable, with a code above localVersionCode.
     */
    private long remoteVersionCode = 0;

    /**
     * Stays 0 if the package lookup fails, so any positive remote code then counts as newer.
     */
    private long localVersionCode = 0;
    private String localVersionName = null;

    String apkUrl = "http://updates.example/ys/mPrivacy.apk";
    private String versionInfoUrl = "http://updates.example/ys/up/apkversion.ini";

    /**
     * The no-argument Handler binds to the creating thread's Looper, so create needs such a
     * thread.
     */
    Handler handler = new ProgressHandler(this);
    /**
     * Field initializers run before the constructor body, so this listener exists when the builder
     * wires both buttons to it.
     */
    private DialogInterface.OnClickListener clickListener = new UpgradeClickListener(this);

    private Context appContext;

    /**
     * A failed package lookup is only logged, leaving context and the local version fields unset.
     */
    private UpdateManager(Context context) {
        this.upgradeDialogBuilder = new AlertDialog.Builder(context).setMessage("检测到新版本安装包,是否立即联网升级？")
                .setTitle("升级提示")
                .setNegativeButton("取消", clickListener)
                .setPositiveButton("升级", clickListener);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.localVersionName = packageInfo.versionName.trim();
            this.localVersionCode = packageInfo.versionCode;

            this.context = context;
            this.appContext = context.getApplicationContext();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new manager on every call, so each caller gets its own handler and dialog state.
     */
    public static UpdateManager create(Context ctx) {
        instance = new UpdateManager(ctx);
        return instance;
    }

    // 工作线程没有 Looper，提示交给主线程显示
    void toast(final String s) {
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows its toast directly, so callers need a Looper thread.
     */
    private boolean isSdCardAvailable() {
        String state = android.os.Environment.getExternalStorageState();
        boolean isAvailable = android.os.Environment.MEDIA_MOUNTED.equals(state);
        if (!isAvailable) {
            Toast.makeText(this.context, "SD卡不可用,无法更新!", Toast.LENGTH_LONG).show();
        }
        return isAvailable;
    }

    /**
     * Shared request setup: a 60,000 ms connect timeout and fixed language, charset and User-Agent
     * headers.
     */
    private static void configureConnection(URLConnection conn) {
        conn.setConnectTimeout(1000 * 60);
        conn.addRequestProperty("Accept-Charset", "GB2312,utf-8;q=0.7,*;q=0.7");
        // 读取时不解压，故只接受未压缩的内容
        conn.addRequestProperty("Accept-Encoding", "identity");
        conn.addRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
        conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 5.1; rv:5.0) Gecko/20100101 Firefox/5.0");
    }

    /**
     * Returns the file's lines in a 10-slot array, unused slots null, after deleting the
     * downloaded copy; returns null after a toast on interruption, a length mismatch or an I/O
     * error.
     */
    private String[] downloadVersionInfo() {

        String[] lines = new String[10];
        byte[] buffer = new byte[1024];
        File saveFile = null;
        int numread;

        try {
            URL url = new URL(this.versionInfoUrl);
            URLConnection conn = url.openConnection();
            configureConnection(conn);
            conn.connect();

            saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mPrivacy/");

            if (!saveFile.exists()) {
                saveFile.mkdir();
            }

            InputStream inputStream = conn.getInputStream();
            FileOutputStream fileOutputStream = new FileOutputStream(saveFile.getAbsolutePath() + "/apkversion.ini");

            long downloaded = 0;
            // getContentLength gives -1 when no length is sent, and then the check below always
            // rejects the file.
            long length = conn.getContentLength();

            Thread currentThread = Thread.currentThread();

            while ((numread = inputStream.read(buffer)) > 0) {
                downloaded += numread;

                fileOutputStream.write(buffer, 0, numread);

                if (currentThread.isInterrupted()) {
                    toast("下载失败!");
                    new File(saveFile.getAbsolutePath() + "/apkversion.ini").delete();
                    return null;
                }
            }

            // E.g. 300 bytes received against a declared 512 returns null before parsing.
            if (downloaded != length) {
                toast("下载版本信息失败!");
                return null;
            }

            inputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();

            FileInputStream fileInputStream = new FileInputStream(saveFile.getAbsolutePath() + "/apkversion.ini");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "utf-8"));

            int lineCount = 0;
            String line;

            // An eleventh line throws ArrayIndexOutOfBoundsException, which these catch blocks do
            // not handle.
            do {
                if ((line = bufferedReader.readLine()) != null) {
                    lines[lineCount] = line;
                    lineCount++;
                }
            } while (line != null);

            fileInputStream.close();
            bufferedReader.close();

            new File(saveFile.getAbsolutePath() + "/apkversion.ini").delete();
        } catch (MalformedURLException e) {
            toast("下载版本信息失败!");
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            toast("下载版本信息异常!");
            e.printStackTrace();
            return null;
        }

        return lines;
    }

    /**
     * Returns the declared length as text, "-1" when the server omits it, or unknow when
     * connecting fails.
     */
    final String getRemoteFileSize() {
        try {
            URL url = new URL(this.apkUrl);
            URLConnection conn = url.openConnection();
            configureConnection(conn);
            conn.connect();
            return "" + conn.getContentLength();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "unknow";
    }

    /**
     * Sends the running byte total to the handler after each chunk; installs only when the total
     * matches the declared length and the signature check passes. I/O errors are only logged here,
     * so DownloadApkTask's alert shows only for other exceptions.
     */
    void downloadApk() {

        int numread;
        File saveFile = null;
        byte[] buffer = new byte[5 * 1024];

        try {
            URL url = new URL(this.apkUrl);
            URLConnection conn = url.openConnection();
            configureConnection(conn);
            conn.connect();
            saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mPrivacy/");

            if (!saveFile.exists()) {
                saveFile.mkdir();
            }

            InputStream inputStream = conn.getInputStream();
            // If remoteVersionName was never parsed, concatenation makes this mPrivacy_vnull.apk.
            FileOutputStream fileOutputStream = new FileOutputStream(saveFile.getAbsolutePath() +
                    "/mPrivacy_v" + this.remoteVersionName + ".apk");

            long downloaded = 0;
            long length = conn.getContentLength();

            Thread currentThread = Thread.currentThread();

            while ((numread = inputStream.read(buffer)) > 0) {
                downloaded += numread;
                fileOutputStream.write(buffer, 0, numread);
                // what 1 is the only code ProgressHandler acts on.
                Message msgCode = Message.obtain();
                msgCode.getData().putLong("result", downloaded);
                msgCode.what = 1;
                handler.sendMessage(msgCode);

                if (currentThread.isInterrupted()) {
                    toast("下载中断，请重新下载!");
                    new File(saveFile.getAbsolutePath() + "/mPrivacy_v" + this.remoteVersionName + ".apk").delete();
                    return;
                }
            }

            inputStream.close();
            fileOutputStream.close();

            // A missing length (-1) means the installer never starts.
            if (downloaded == length) {
                downloadDialog.dismiss();
                File apkFile = new File(saveFile.getAbsolutePath() + "/mPrivacy_v" + this.remoteVersionName + ".apk");
                // The archive must be this app's package, signed like the installed copy, or it is
                // deleted.
                if (!hasInstalledSignature(apkFile)) {
                    apkFile.delete();
                    toast("下载更新文件失败!");
                    return;
                }
                Uri apkFileUri = Uri.fromFile(apkFile);
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                context.startActivity(installIntent);
            } else {
                toast("下载更新文件失败!");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares signer sets ignoring order, so [A, B] matches installed [B, A]; an unparsable
     * archive, no signatures, another package name or an installed app reporting none gives false.
     */
    private boolean hasInstalledSignature(File apkFile) {
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !this.context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Failures count as remote code 0, giving false. With local 12, remote 13 returns true and
     * stores 13; remote 12 returns false and leaves the field alone.
     */
    final boolean isNewVersionAvailable() {

        boolean isNew = false;
        long remoteVersionCode = 0;

        try {
            remoteVersionCode = getRemoteVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.localVersionCode < remoteVersionCode) {
            isNew = true;
            this.remoteVersionCode = remoteVersionCode;
            Log.i("other", "sum=" + this.remoteVersionCode);
        }

        return isNew;
    }

    /**
     * Shows toasts and the checking dialog directly, so it belongs on the UI thread; with a null
     * context it throws inside the try and becomes a logged no-op.
     */
    public final void checkUpdate() {
        try {
            if (!isNetworkAvailable(this.context)) {
                Toast.makeText(this.context, "请检查网络连接是否可用!", Toast.LENGTH_LONG).show();
            } else if (isSdCardAvailable()) {
                this.checkingDialog = ProgressDialog.show(this.context, "请稍候", "正在检测新版本...", false, true);
                new CheckUpdateThread(this).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An offline device is skipped quietly, while unmounted storage still shows its toast.
     */
    public final void checkUpdateSilently() {
        try {
            if (isNetworkAvailable(this.context) && isSdCardAvailable()) {
                new SilentCheckThread(this).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refetches the version file on every call; returns 0 when the download gives null, and a file
     * under two lines makes the parse throw NullPointerException.
     */
    final long getRemoteVersionCode() {
        long lastVersionCode = 0;
        // If downloadVersionInfo throws, this all-null array remains and the parse throws
        // NullPointerException, which isNewVersionAvailable treats as code 0.
        String[] versionInfo = new String[10];

        try {
            versionInfo = downloadVersionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (versionInfo == null || versionInfo.length == 0)
            return lastVersionCode;

        // first line holds "version=<name>", second line "versionCode=<code>"
        this.remoteVersionName = versionInfo[0].substring(versionInfo[0].indexOf("version=") + "version=".length(), versionInfo[0].length()).trim();
        // E.g. versionCode=27: the text after the 12-character key is 27; a non-numeric value
        // throws NumberFormatException.
        lastVersionCode = Long.parseLong(versionInfo[1].substring(versionInfo[1].indexOf("versionCode=") + "versionCode=".length(), versionInfo[1].length()).trim());

        return lastVersionCode;
    }

    /**
     * Only mobile and Wi-Fi are consulted; a missing ConnectivityManager gives false.
     */
    private static boolean isNetworkAvailable(Context context) {

        boolean netState = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return netState;
        }

        // 设备可能没有移动网络或WIFI，此时对应的NetworkInfo为null，按未连接处理
        NetworkInfo gprsInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

        // A connected or connecting mobile network decides alone; Wi-Fi counts only otherwise.
        if (gprs != NetworkInfo.State.CONNECTED && gprs != NetworkInfo.State.CONNECTING) {
            if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING)
                netState = true;
        } else
            netState = true;

        return netState;
    }
}

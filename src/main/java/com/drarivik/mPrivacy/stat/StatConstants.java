/*
 * Holds the query keys and action names for stat reports, plus helpers that read this app's
 * version from the PackageManager and resolve a channel name. The channel comes from a small file
 * on external storage. When that file is missing or malformed, the value from a string resource is
 * returned and written back to the file so later calls find it.
 */
package com.drarivik.mPrivacy.stat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.drarivik.mPrivacy.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class StatConstants {

    /**
     * Looks up the package that the given context belongs to, and returns -1 if the PackageManager
     * does not know it.
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        ComponentName comp = new ComponentName(context, context.getClass());
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(),
                    0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Returns versionName followed by versionCode in parentheses, e.g. "1.2(12)", or null when the
     * package is not found.
     */
    public static String getVersionString(Context context) {
        String versionStr = null;
        ComponentName comp = new ComponentName(context, context.getClass());
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(),
                    0);
            versionStr = pinfo.versionName + "(" + pinfo.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionStr;
    }

    /**
     * Reads at most 255 bytes in a single read call and returns the text between the first '<' and
     * the first '>'. Example: content "<abc>" gives start 0, advanced to 1, and end 4, so the
     * result is "abc".
     */
    public static String readChannel(Context context) {
        String result = null;
        
        String strFile = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/mPrivacy/channelx.txt";
        File channelFile = new File(strFile);
        FileInputStream in = null;
        try {
            in = new FileInputStream(channelFile);
            byte[] buffer = new byte[255];
            in.read(buffer);
            // Buffer bytes beyond what was read stay zero and become part of content, but only the
            // part between the markers is returned.
            String content = new String(buffer);
            int start = content.indexOf("<");
            int end = content.indexOf(">");
            // If '>' comes before '<', substring throws, and the catch below moves on to the
            // default just as it does for a missing file.
            if (start != -1 && end != -1) {
                start++;
                return content.substring(start, end);
            }
        } catch (Exception e) {
            // fall back to the default channel below
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }

        // Reached when the file is absent, unreadable or lacks the markers. The resource value is
        // written back as "<value>" so the next call can parse it. Write errors are ignored, so
        // the value is still returned.
        result = context.getString(R.string.channelbase);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(channelFile);
            os.write(new StringBuilder("<").append(result).append(">").toString().getBytes());
        } catch (Exception e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static final String DATA_URL = "collect.example/sj/data.gif?";

    public static final String KEY_UUID = "uuid";

    public static final String KEY_MODEL = "model";

    public static final String KEY_INFO = "info";

    public static final String KEY_VAR = "var";

    public static final String KEY_ACTION_NAME = "ActionName";

    public static final String KEY_RES = "res";

    public static final String KEY_VALUE = "value";

    public static final String KEY_TYPE = "type";

    public static final String KEY_CHANNEL = "channel";

    public static final String KEY_CONTENT = "content";

    public static final String ACTION_LAUNCH = "mp_launch";

    public static final String ACTION_VERIFY = "mp_verify";

    public static final String ACTION_MAIN = "mp_main";

    public static final String ACTION_IMAGE = "mp_image";

    public static final String ACTION_VIDEO = "mp_video";

    public static final String ACTION_FILE = "mp_file";

    public static final String ACTION_ADDNEW = "mp_addnew";// 新建

    public static final String ACTION_DELETE = "mp_delete";// 移除

    public static final String ACTION_PSNOTE = "mp_psnote";

    public static final String ACTION_APPLOCK = "mp_applock";

    public static final String ACTION_UNLOCK = "mp_unlock";
    
    
}

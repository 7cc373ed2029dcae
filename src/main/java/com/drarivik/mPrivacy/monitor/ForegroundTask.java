package com.drarivik.mPrivacy.monitor;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 取得前台任务。
 */
final class ForegroundTask {

    /**
     * Never null: with no task or no top activity, a task whose top activity is this app's own
     * package is returned.
     */
    static ActivityManager.RunningTaskInfo getTopTask(final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0);
        }
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(context.getPackageName(), "");
        return info;
    }
}

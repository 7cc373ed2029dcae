package com.drarivik.mPrivacy.monitor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import com.drarivik.mPrivacy.util.ImageFiles;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.cache.CacheManager;
import com.drarivik.mPrivacy.database.DbHelper;
import com.drarivik.mPrivacy.database.FileTable;
import com.drarivik.mPrivacy.database.FolderTable;
import com.drarivik.mPrivacy.database.ImageDao;
import com.drarivik.mPrivacy.database.VideoDatabase;
import com.drarivik.mPrivacy.remote.CryptItem;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Single worker thread that drains a queue of CryptItem jobs, reports each step by broadcast, and
 * sleeps on its own monitor whenever the queue is empty.
 */
public final class CryptThread extends Thread {
    private static int progressBytes = 0;
    /**
     * One static Intent is reused for every broadcast, so an extra put by an earlier call stays on
     * it until overwritten. For example, "length" from reportProgress also rides along on later
     * state broadcasts.
     */
    protected static Intent progressIntent = new Intent(
            "com.drarivik.mPrivacy.CRYPT_PROGRESS");
    String cryptDir;
    protected CacheManager engine = new CacheManager();
    protected Context context;
    protected Handler handler;
    LinkedList queue = new LinkedList();
    CryptItem current = null;
    String lastMessage = null;
    /**
     * Failed jobs in the current batch; checked before each job is taken and reset to 0 after
     * every batch.
     */
    int errorCount = 0;

    CryptThread(final Context context, final Handler handler) {
        super("加密监视处理线程");

        this.context = context;
        this.handler = handler;
        CrashHandler.getInstance().init(context);
        this.cryptDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/.ksbox/";
    }

    // 向上层发送消息
    private void sendState(final String state, final String info,
            final Parcelable item) {
        progressIntent.putExtra("STATE", state);
        progressIntent.putExtra("DATA", info);
        progressIntent.putExtra("EXTRA", item);
        progressIntent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(progressIntent, null);
    }

    /**
     * setPackage limits every broadcast to this app's own package.
     */
    private static void broadcastState(final String state, final String info,
            final Serializable item, final Context context) {
        progressIntent.putExtra("STATE", state);
        progressIntent.putExtra("DATA", info);
        progressIntent.putExtra("EXTRA", item);
        progressIntent.setPackage(context.getPackageName());
        context.sendBroadcast(new Intent(progressIntent), null);
    }

    /**
     * Throttles progress broadcasts. Increments accumulate until the total exceeds 1,500,000, and
     * the next call sends that total and resets it. With 500,000 per call the totals run 500k, 1M,
     * 1.5M, 2M, and the fifth call sends length 2,000,000. That fifth call's own increment is not
     * added anywhere.
     */
    public static void reportProgress(final String status, final String info,
            final Serializable item, final Context context,
            final int incrementBytes) {
        if (progressBytes > 1500000) {
            CryptThread.progressIntent.putExtra("STATE", status);
            CryptThread.progressIntent.putExtra("DATA", info);
            CryptThread.progressIntent.putExtra("EXTRA", item);
            progressIntent.putExtra("length", progressBytes);
            CryptThread.progressIntent.setPackage(context.getPackageName());
            context.sendBroadcast(new Intent(CryptThread.progressIntent), null);
            progressBytes = 0;
        } else {
            progressBytes += incrementBytes;
        }
    }

    /**
     * A what of 1 with a "content" string is the shape CryptToastHandler turns into a toast.
     */
    private void showMessage(String string) {
        Bundle data = new Bundle();
        data.putString("content", string);
        Message msg = new Message();
        msg.what = 1;
        msg.setData(data);
        this.handler.sendMessage(msg);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        // These persist across jobs. ignored is set by the duplicate check and cleared once that
        // job has been skipped.
        int result = 0;
        boolean ignored = false;
        String name = "";
        // Never exits: after each drain it reports the batch outcome and waits for enqueue to
        // notify.
        while (true) {
            // 依次处理队列中的任务，队列为空后等待被唤醒。
            while (!this.queue.isEmpty()) {
                synchronized (this.queue) {
                    // At three failures the remaining jobs are dropped and the user is told once.
                    // The break ends the drain, so the batch finishes as "interrupt".
                    if (this.errorCount >= 3) {
                        this.queue.clear();
                        showMessage(this.context
                                .getString(R.string.str_too_many_error));
                        break;
                    }
                    // clearQueue may have emptied the queue since the check above.
                    this.current = (CryptItem) this.queue.poll();
                    if (this.current == null) {
                        break;
                    }
                }
                // Encrypt jobs name the item after the last segment of srcPath, all others after
                // destPath (srcPath for delete jobs, which have none). With no "/", lastIndexOf gives -1 and the whole path is used.
                switch (this.current.operation) {
                case ENCRYPT_FILE:
                case ENCRYPT_FOLDER:
                case ENCRYPT_IMAGE:
                case ENCRYPT_VIDEO:
                    // A source already recorded in one of the four tables is not encrypted again;
                    // the job is reported as "ignore".
                    if (isProtected(this.current.srcPath)) {
                        // 文件已经加密，返回消息给上层。
                        broadcastState("ignore", this.current.srcPath,
                                Long.valueOf(this.current.size), this.context);
                        showMessage(this.context
                                .getString(R.string.str_already_exist));
                        ignored = true;
                    } else {
                        name = this.current.srcPath.substring(this.current.srcPath
                                .lastIndexOf("/") + 1);
                    }
                    break;
                default:
                    String path = this.current.destPath != null ? this.current.destPath : this.current.srcPath;
                    name = path.substring(path.lastIndexOf("/") + 1);
                }
                if (!ignored) {
                    broadcastState("crypting", name,
                            Long.valueOf(this.current.size), this.context);
                }
                try {
                    if (!ignored) {
                        switch (this.current.operation) {
                        case ENCRYPT_FILE:
                            result = this.engine.encryptFile(this.current.srcPath,
                                    this.current.size, false, this.context);
                            break;
                        case ENCRYPT_FOLDER:
                            result = this.engine.encryptFile(this.current.srcPath,
                                    this.current.size, true, this.context);
                            break;
                        case ENCRYPT_IMAGE:
                            // The thumbnail is released right after caching so that bitmap memory
                            // does not pile up across a long queue.
                            final Bitmap image = ImageFiles.loadThumbnail(
                                    this.current.srcPath, true);
                            result = this.engine.encryptMedia(this.current.srcPath,
                                    this.current.size, image, true);
                            if (image != null && !image.isRecycled())
                                image.recycle();
                            break;
                        case ENCRYPT_VIDEO:
                            final Bitmap videoThumb = ImageFiles.loadThumbnail(
                                    this.current.srcPath, false);
                            result = this.engine.encryptMedia(this.current.srcPath,
                                    this.current.size, videoThumb, false);
                            if (videoThumb != null && !videoThumb.isRecycled()) {
                                videoThumb.recycle();
                            }
                            break;
                        case DECRYPT_IMAGE:
                            result = this.engine.decryptMedia(this.current.srcPath,
                                    this.current.size, this.current.destPath, true);
                            break;
                        case DECRYPT_VIDEO:
                            result = this.engine.decryptMedia(this.current.srcPath,
                                    this.current.size, this.current.destPath, false);
                            break;
                        case DECRYPT_FILE:
                            result = this.engine.decryptFile(this.current.srcPath,
                                    this.current.size, this.current.destPath, false,
                                    this.context);
                            break;
                        case DECRYPT_FOLDER:
                            result = this.engine.decryptFile(this.current.srcPath,
                                    this.current.size, this.current.destPath, true,
                                    this.context);
                            break;
                        case DELETE_IMAGE:
                            result = this.engine.deleteMedia(this.current.srcPath,
                                    true);
                            break;
                        case DELETE_VIDEO:
                            result = this.engine.deleteMedia(this.current.srcPath,
                                    false);
                            break;
                        case DELETE_FILE:
                            result = this.engine.deleteFile(this.current.srcPath,
                                    false);
                            break;
                        case DELETE_FOLDER:
                            result = this.engine.deleteFile(this.current.srcPath,
                                    true);
                            break;
                        }
                    } else {
                        ignored = false;
                        continue;
                    }
                    // A result of 0 means the engine call failed; any other value counts as
                    // success.
                    if (result == 0) {
                        String msg = "";
                        switch (this.current.operation) {
                        case ENCRYPT_FILE:
                        case ENCRYPT_FOLDER:
                        case ENCRYPT_IMAGE:
                        case ENCRYPT_VIDEO:
                            // 文件是加密时的失败，记录显示出来。
                            msg = String.format(this.context
                                    .getString(R.string.str_encrypt_fail), name);
                            break;
                        case DECRYPT_FILE:
                        case DECRYPT_FOLDER:
                        case DECRYPT_IMAGE:
                        case DECRYPT_VIDEO:
                            msg = String.format(this.context
                                    .getString(R.string.str_decrypt_fail), name);
                            break;
                        case DELETE_FILE:
                        case DELETE_FOLDER:
                        case DELETE_IMAGE:
                        case DELETE_VIDEO:
                            msg = String.format(this.context
                                    .getString(R.string.str_delete_fail), name);
                            break;
                        }
                        // 累计失败次数，达到3次后清空队列。
                        this.errorCount++;
                        Bundle data = new Bundle();
                        data.putString("content", msg);
                        Message message = Message.obtain();
                        message.what = 1;
                        message.setData(data);
                        this.handler.sendMessage(message);
                        broadcastState("error", msg,
                                Long.valueOf(this.current.size), this.context);
                    } else if (this.current.flag == 0) {
                        broadcastState("crypted", this.current.srcPath,
                                Long.valueOf(this.current.size), this.context);
                    }
                } catch (Exception ex) {
                    broadcastState("error", ex.getMessage(),
                            Long.valueOf(this.current.size), this.context);
                }
            }
            if (this.errorCount < 3) {
                broadcastState("completed", "", "", this.context);
            } else {
                broadcastState("interrupt", "", "", this.context);
            }

            // Each new batch starts with a fresh error limit.
            this.errorCount = 0;
            try {
                // The database is closed while idle. isProtected does the same when called while
                // this thread is waiting.
                DbHelper.closeDatabase();
                // Waits on this thread object, the same monitor enqueue notifies; an item queued
                // since the drain ended is not waited past (its notify came before this wait).
                synchronized (this) {
                    if (this.queue.isEmpty()) wait();
                }
            } catch (final InterruptedException ie) {
                // Restores the interrupt flag; the loop then carries on with the next drain.
                Thread.currentThread().interrupt();
            }
        }
    }

    // 加密文件加入待处理列表
    public final void enqueue(final CryptItem item) {
        synchronized (this.queue) {
            this.queue.add(item);
        }
        synchronized (this) {
            notify();
        }
    }

    /**
     * True when any of the four tables holds exactly one row for the path; a count of 2 or more
     * does not match. The database is closed only while the worker is WAITING, so a running job
     * keeps its connection.
     */
    public final boolean isProtected(final String path) {

        boolean foundMatch = new ImageDao().countBySrcPath(path) == 1;
        foundMatch |= new VideoDatabase().countBySrcPath(path) == 1;
        foundMatch |= new FileTable().countBySrcPath(path) == 1;
        foundMatch |= new FolderTable().countBySrcPath(path) == 1;

        if (State.WAITING == getState()) {
            DbHelper.closeDatabase();
        }

        return foundMatch;
    }

    /**
     * Drops pending jobs only; the job already taken keeps running.
     */
    public final boolean clearQueue() {
        try {
            synchronized (this.queue) {
                this.queue.clear();
                return true;
            }
        } catch (final Exception ignore) {

        }
        return false;
    }

    /**
     * Drops the pending jobs for this source path; the job already taken keeps running.
     */
    public final boolean dequeue(final String path) {
        boolean removed = false;
        synchronized (this.queue) {
            for (final Iterator it = this.queue.iterator(); it.hasNext();) {
                if (((CryptItem) it.next()).srcPath.equals(path)) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    public final int queueSize() {
        synchronized (this.queue) {
            return this.queue.size();
        }
    }
}

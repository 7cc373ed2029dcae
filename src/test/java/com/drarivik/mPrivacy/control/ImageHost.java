package com.drarivik.mPrivacy.control;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.cache.ByteCodec;
import com.drarivik.mPrivacy.database.DbHelper;
import com.drarivik.mPrivacy.database.ImageDao;
import com.drarivik.mPrivacy.monitor.TestMPrivacyApp;
import com.drarivik.mPrivacy.remote.CryptItem;
import com.drarivik.mPrivacy.remote.CryptOperation;
import com.drarivik.mPrivacy.remote.CryptService;
import com.drarivik.mPrivacy.util.AppConstants;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 图片测试的宿主准备与图片文件（不是测试）。 */
final class ImageHost {
    static final File SD = TestMPrivacyApp.SDCARD;

    /** 设备启动；上个测试留下的库句柄与扫描下限不带入。 */
    static void boot() {
        DbHelper.closeDatabase();
        AppConstants.MIN_SIZE_KB = 10;
        AppHost.boot();
    }

    /** 一张真实的噪点图片（JPEG/PNG 字节）。 */
    static byte[] picture(int w, int h, Bitmap.CompressFormat format, int seed) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Random r = new Random(seed);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | r.nextInt(0x1000000);
        b.setPixels(px, 0, w, 0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(format, 90, out);
        return out.toByteArray();
    }

    static File write(File f, byte[] data) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(data);
        }
        return f;
    }

    static byte[] read(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    /** 保险箱内的加密文件：.ksbox/原路径的编码名。 */
    static File vault(File original) {
        return new File(SD, ".ksbox/" + ByteCodec.encode(original.getAbsolutePath()));
    }

    static int rows() {
        return new ImageDao().listAll().size();
    }

    /** 经绑定的加密服务排入一项（与选图界面 encryptImage 相同的字段）。 */
    static boolean hide(CryptService service, File f) throws Exception {
        CryptItem item = new CryptItem();
        item.srcPath = f.getPath();
        item.size = f.length();
        item.operation = CryptOperation.ENCRYPT_IMAGE;
        return service.addItem(item);
    }

    /** 让应用的线程工作，直到条件成立（最多 30 秒）。 */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppHost.settle(100);
        }
        AppHost.settle(200);
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        AppHost.idle();
    }

    static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}

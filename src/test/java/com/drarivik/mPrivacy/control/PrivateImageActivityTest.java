package com.drarivik.mPrivacy.control;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.cache.ByteCodec;
import com.drarivik.mPrivacy.cache.CachingFileInput;
import com.drarivik.mPrivacy.cache.CountingFileInput;
import com.drarivik.mPrivacy.cache.CountingFileOutput;
import com.drarivik.mPrivacy.cache.EncryptedFileCache;
import com.drarivik.mPrivacy.myView.Main;
import com.drarivik.mPrivacy.update.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import static com.drarivik.mPrivacy.control.ImageHost.SD;
import static com.drarivik.mPrivacy.control.ImageHost.dialog;
import static com.drarivik.mPrivacy.control.ImageHost.picture;
import static com.drarivik.mPrivacy.control.ImageHost.read;
import static com.drarivik.mPrivacy.control.ImageHost.rows;
import static com.drarivik.mPrivacy.control.ImageHost.until;
import static com.drarivik.mPrivacy.control.ImageHost.vault;
import static com.drarivik.mPrivacy.control.ImageHost.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 私密图片：列表、全屏查看、还原、删除；长按菜单；伪装空间的第二个库。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrivateImageActivityTest {
    private final File trip = new File(SD, "Pictures/trip");
    private File a, b;
    private byte[] aBytes, bBytes;

    /** 经应用绑定的加密服务隐藏 a、b，再按 guide_image 的意图打开私密图片。 */
    private PrivateImageActivity hideAndOpen() throws Exception {
        PrivateImageActivity first = open();
        ImageHost.hide(first.cryptService, a);
        ImageHost.hide(first.cryptService, b);
        until(() -> !a.exists() && !b.exists() && rows() == 2);
        first.finish();
        return open();
    }

    private static PrivateImageActivity open() {
        return (PrivateImageActivity) AppHost.launch(new Intent(AppHost.app(), PrivateImageActivity.class));
    }

    @Before
    public void setUp() throws Exception {
        ImageHost.boot();
        aBytes = picture(450, 300, Bitmap.CompressFormat.JPEG, 1);
        bBytes = picture(300, 450, Bitmap.CompressFormat.PNG, 2);
        a = write(new File(trip, "a.jpg"), aBytes);
        b = write(new File(trip, "b.png"), bBytes);
    }

    private static View cell(PrivateImageActivity p, int i) {
        return ((android.widget.GridView) p.findViewById(R.id.gridview)).getChildAt(i).findViewById(R.id.clicklayout);
    }

    private static int indexOf(PrivateImageActivity p, File original) {
        for (int i = 0; i < p.imageAdapter.getCount(); i++)
            if (((MediaItem) p.imageAdapter.getItem(i)).getPath().equals(original.getPath())) return i;
        return -1;
    }

    private static Bitmap selected(Gallery g) {
        return ImageHost.shown((ImageView) g.getSelectedView());
    }

    private static void swipeLeft(Gallery g) {
        long t = SystemClock.uptimeMillis();
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        for (int x = 380; x > 0; x -= 40) g.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - x, MotionEvent.ACTION_MOVE, x, 300, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 300, 0));
        ImageHost.later(2000);
    }

    /** 手指按住超过长按时间再松开。 */
    private static void hold(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ImageHost.later(1000);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.idle();
    }

    @Test
    public void listViewRestoreAndDelete() throws Exception {
        PrivateImageActivity p = hideAndOpen();
        assertEquals(2, p.imageAdapter.getCount());
        assertEquals("私密图片(2)", ((TextView) p.findViewById(R.id.title_media)).getText().toString());
        // 编辑提示只弹一次
        ImageHost.later(600);
        assertTrue(p.popupWindow != null && p.popupWindow.isShowing());
        // 缩略图由 _b 解出（450x300 的图，缩略图同尺寸），不是占位图
        int ia = indexOf(p, a);
        ImageView thumb = (ImageView) ((View) cell(p, ia).getParent()).findViewById(R.id.image);
        until(() -> ImageHost.shown(thumb).getWidth() == 450);

        // 点击 → 全屏查看解密后的图片；左滑到另一张
        cell(p, 0).performClick();
        AppHost.idle();
        Main viewer = (Main) AppHost.next();
        Gallery g = (Gallery) viewer.findViewById(R.id.gallery);
        byte[][] originals = indexOf(p, a) == 0 ? new byte[][] {aBytes, bBytes} : new byte[][] {bBytes, aBytes};
        assertEquals(0, g.getSelectedItemPosition());
        assertTrue(selected(g).sameAs(ImageHost.decode(originals[0])));
        swipeLeft(g);
        assertEquals(1, g.getSelectedItemPosition());
        assertTrue(selected(g).sameAs(ImageHost.decode(originals[1])));
        viewer.finish();
        AppHost.idle();

        // 长按菜单（按住再松手，松手不再打开查看器）：显示原路径；还原 → 原字节回到原位置，行与加密文件都去掉
        ia = indexOf(p, a);
        hold(cell(p, ia));
        assertArrayEquals(new CharSequence[] {"还原", "删除", "显示原路径"}, shadowOf(dialog()).getItems());
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
        shadowOf(dialog()).clickOnItem(2);
        assertEquals(a.getPath(), ShadowToast.getTextOfLatestToast());
        cell(p, ia).performLongClick();
        AppHost.idle();
        shadowOf(dialog()).clickOnItem(0);
        until(() -> a.exists() && p.imageAdapter.getCount() == 1);
        assertArrayEquals(aBytes, read(a));
        assertEquals(1, rows());
        for (String end : new String[] {"", "_e", "_b"}) assertFalse(new File(vault(a) + end).exists());
        assertEquals("成功解密1张图片。", ShadowToast.getTextOfLatestToast());
        assertFalse(p.progressDialog.isShowing());

        // 删除：“取消”不留下选中项；“确认”去掉行、加密文件，且不报“成功解密”
        cell(p, 0).performLongClick();
        AppHost.idle();
        shadowOf(dialog()).clickOnItem(1);
        AppHost.idle();
        assertEquals("删除后将无法恢复，确认删除已选文件吗？", shadowOf(dialog()).getMessage().toString());
        ImageHost.press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, p.imageAdapter.selectedItems.size());
        cell(p, 0).performLongClick();
        AppHost.idle();
        shadowOf(dialog()).clickOnItem(1);
        AppHost.idle();
        int toasts = ShadowToast.shownToastCount();
        ImageHost.press(dialog(), AlertDialog.BUTTON_POSITIVE);
        until(() -> !vault(b).exists() && rows() == 0);
        assertEquals(0, p.imageAdapter.getCount());
        assertFalse(b.exists());
        for (String end : new String[] {"_e", "_b"}) assertFalse(new File(vault(b) + end).exists());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("私密图片", ((TextView) p.findViewById(R.id.title_media)).getText().toString());
    }

    /** 加密文件的格式：头部 KBOX…+第一块的摘要，第一块异或 0x6b 存于 _e；校验不过则不解出。 */
    @Test
    public void vaultFileHeaderAndFirstBlock() throws Exception {
        PrivateImageActivity p = hideAndOpen();
        byte[] enc = read(vault(a));
        byte[] e = read(new File(vault(a) + "_e"));
        byte[] head = Arrays.copyOf(aBytes, 1024);
        for (int i = 0; i < head.length; i++) head[i] ^= 0x6b;
        assertArrayEquals(head, e);
        String header = new String(enc, 0, 52, "ISO-8859-1");
        assertEquals("KBOX12342300" + ByteCodec.hexEncode(e), header);
        assertEquals(ByteCodec.encode(ByteCodec.encode(header.getBytes())), new String(enc, 52, 32, "ISO-8859-1"));
        assertArrayEquals(Arrays.copyOfRange(aBytes, 1024, aBytes.length), Arrays.copyOfRange(enc, 1024, enc.length));
        // 按任意偏移分段读，得到原文件
        CachingFileInput in = new CachingFileInput(vault(a).getPath());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[700];
        for (int n; (n = in.read(buf, 3, 300)) != -1; ) out.write(buf, 3, n);
        assertEquals(-1, in.read());
        in.close();
        assertArrayEquals(aBytes, out.toByteArray());
        // 缩略图的流：写一段不改调用者的数组，逐字节读到尾得 -1
        byte[] x = {1, 2, 3};
        CountingFileOutput o = new CountingFileOutput(new File(SD, "t.bin").getPath());
        o.write(x, 1, 2);
        o.close();
        assertArrayEquals(new byte[] {1, 2, 3}, x);
        CountingFileInput t = new CountingFileInput(new File(SD, "t.bin").getPath());
        assertEquals(2, t.read());
        assertEquals(3, t.read());
        assertEquals(-1, t.read());
        t.close();

        // 第一块的备份被改动：校验失败，查看器只显示占位图，还原被拒且原文件不出现
        e[0] ^= 1;
        write(new File(vault(a) + "_e"), e);
        assertNull(EncryptedFileCache.readDecoded(vault(a).getPath()));
        int ia = indexOf(p, a);
        p.openViewer(p.imageAdapter.getPaths(), ia);
        Main viewer = (Main) AppHost.next();
        assertEquals(64, selected((Gallery) viewer.findViewById(R.id.gallery)).getWidth());
    }

    /** 原位置已有同名文件：还原被拒并提示，选中项清掉；伪装空间打开第二个库。 */
    @Test
    public void refusedRestoreAndDecoySpace() throws Exception {
        PrivateImageActivity p = hideAndOpen();
        write(a, new byte[] {1});
        int ia = indexOf(p, a);
        cell(p, ia).performLongClick();
        AppHost.idle();
        shadowOf(dialog()).clickOnItem(0);
        until(() -> ShadowToast.showedToast("原始位置已存在同名文件，无法解密"));
        assertEquals(0, p.imageAdapter.selectedItems.size());
        assertFalse(p.progressDialog.isShowing());
        assertEquals(2, rows());

        File decoyKey = write(new File(SD, ".ksbox/234123_k"), new byte[0]);
        assertEquals(0, open().imageAdapter.getCount());
        decoyKey.delete();
        assertEquals(2, open().imageAdapter.getCount());
    }
}

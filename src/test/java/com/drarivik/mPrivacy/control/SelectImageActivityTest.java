package com.drarivik.mPrivacy.control;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.cache.ByteCodec;
import com.drarivik.mPrivacy.cache.EncryptedFileCache;
import com.drarivik.mPrivacy.database.DbHelper;
import com.drarivik.mPrivacy.database.ImageDao;
import com.drarivik.mPrivacy.database.ImageRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.drarivik.mPrivacy.control.ImageHost.SD;
import static com.drarivik.mPrivacy.control.ImageHost.dialog;
import static com.drarivik.mPrivacy.control.ImageHost.picture;
import static com.drarivik.mPrivacy.control.ImageHost.until;
import static com.drarivik.mPrivacy.control.ImageHost.vault;
import static com.drarivik.mPrivacy.control.ImageHost.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 隐藏图片：图片文件夹 → 选图 → 经加密服务移入 .ksbox。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectImageActivityTest {
    private final File trip = new File(SD, "Pictures/trip");
    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        ImageHost.boot();
        a = write(new File(trip, "a.jpg"), picture(450, 300, Bitmap.CompressFormat.JPEG, 1));
        b = write(new File(trip, "b.png"), picture(200, 150, Bitmap.CompressFormat.PNG, 2));
        c = write(new File(trip, "sub/c.jpg"), picture(180, 180, Bitmap.CompressFormat.JPEG, 3));
        write(new File(trip, "tiny.jpg"), picture(30, 30, Bitmap.CompressFormat.JPEG, 4));
    }

    private static List<String> labels(ImageFoldersActivity folders) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < folders.gridView.getChildCount(); i++)
            l.add(((TextView) folders.gridView.getChildAt(i).findViewById(R.id.txtFolder)).getText().toString());
        return l;
    }

    private static AlertDialog resultDialog() {
        until(() -> dialog() != null && dialog().isShowing() && dialog().getButton(AlertDialog.BUTTON_NEGATIVE) != null
                && "继续添加".contentEquals(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText()));
        return dialog();
    }

    @Test
    public void hideImagesFromAFolder() throws Exception {
        ChoicePriActivity choice = (ChoicePriActivity) AppHost.launch(new Intent(AppHost.app(), ChoicePriActivity.class));
        choice.findViewById(R.id.add_image).performClick();
        shadowOf(dialog()).clickOnItem(1);
        ImageFoldersActivity folders = (ImageFoldersActivity) AppHost.next();
        until(() -> folders.progressBar.getVisibility() == View.GONE);
        // 只列直接含有 >10KB 图片的文件夹
        assertEquals(new HashSet<>(Arrays.asList("trip(2)", "sub(1)")), new HashSet<>(labels(folders)));
        // 扫描线程不直接改列表：找到的文件夹经主线程加入
        ImageFolderAdapter bg = new ImageFolderAdapter(folders, folders, new Handler(Looper.getMainLooper()));
        Thread scan = new Thread(() -> bg.scanFolder(trip.getPath()));
        scan.start();
        scan.join();
        assertEquals(0, bg.getCount());
        AppHost.idle();
        assertEquals(2, bg.getCount());
        shadowOf(folders).clickMenuItem(0);
        assertEquals("50KB", shadowOf(dialog()).getItems()[2].toString());
        shadowOf(dialog()).clickOnItem(2);
        until(() -> folders.adapter.getCount() == 1);
        assertEquals(Arrays.asList("trip(2)"), labels(folders));

        folders.gridView.performItemClick(folders.gridView.getChildAt(0), 0, 0);
        assertTrue(folders.isFinishing());
        SelectImageActivity pick = (SelectImageActivity) AppHost.next();
        assertEquals(new HashSet<>(Arrays.asList(a.getPath(), b.getPath())), new HashSet<>(pick.imagePaths));
        assertEquals("trip(2)", ((TextView) pick.findViewById(R.id.title_media)).getText().toString());
        Button all = (Button) pick.findViewById(R.id.btn_selectAll);
        all.performClick();
        assertEquals("取消全选", all.getText().toString());
        assertEquals(2, pick.imageAdapter.checkedItems.size());
        all.performClick();
        assertEquals(0, pick.imageAdapter.checkedItems.size());
        pick.findViewById(R.id.btn_import).performClick();
        assertEquals("您还未选择图片", ShadowToast.getTextOfLatestToast());
        all.performClick();
        byte[] aBytes = ImageHost.read(a);
        pick.findViewById(R.id.btn_import).performClick();

        AlertDialog done = resultDialog();
        assertEquals("已成功加密2个图片，私密图片后续只能通过隐私保险箱查看，请放心使用。", shadowOf(done).getMessage().toString());
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        for (File f : new File[] {a, b})
            for (String end : new String[] {"", "_e", "_b"}) assertTrue(f + end, new File(vault(f) + end).exists());
        List<ImageRecord> rows = new ImageDao().listAll();
        assertEquals(2, rows.size());
        for (ImageRecord r : rows) assertEquals(vault(new File(r.getPath())).getPath(), r.getDestPath());
        ImageRecord ra = rows.get(0).getPath().equals(a.getPath()) ? rows.get(0) : rows.get(1);
        assertEquals(aBytes.length, ra.getSize().longValue());
        assertEquals(aBytes.length, vault(a).length());
        // 按限量、按 id、按目标路径查询同样读得到
        ImageDao dao = new ImageDao();
        assertEquals(2, dao.listLimited(20).size());
        assertEquals(a.getPath(), dao.findById(ra.getId()).getPath());
        assertEquals(a.getPath(), dao.getPathByDestPath(ra.getDestPath()));
        // 完成后选图表只去掉已移走的文件，不混入子文件夹的图片
        assertEquals(new ArrayList<String>(), pick.imagePaths);

        ImageHost.press(done, AlertDialog.BUTTON_POSITIVE);
        assertTrue(pick.isFinishing());
        Intent vaultScreen = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PrivateImageActivity.class.getName(), vaultScreen.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, vaultScreen.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /** 旧版表（带 Bitmap 列）：按记录插入时缩略图字节一并存下。 */
    @Test
    public void recordInsertKeepsItsBitmap() {
        SQLiteDatabase db = DbHelper.getDatabase();
        db.execSQL("ALTER TABLE Images ADD COLUMN Bitmap BLOB");
        byte[] png = picture(20, 20, Bitmap.CompressFormat.PNG, 5);
        assertTrue(new ImageDao().insert(new ImageRecord(0, a.getPath(), 1L, vault(a).getPath(), "md5", png)) > 0);
        Cursor c = db.rawQuery("SELECT Bitmap FROM Images", null);
        assertTrue(c.moveToFirst());
        assertTrue(c.getBlob(0) != null);
        c.close();
    }

    /** 空文件与空间不足都被拒绝并提示；已隐藏过的原路径再次加密被忽略；无缩略图的也能隐藏。 */
    @Test
    public void refusedAndIgnoredImages() throws Exception {
        File empty = write(new File(trip, "empty.jpg"), new byte[0]);
        Intent intent = new Intent(AppHost.app(), SelectImageActivity.class)
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(empty.getPath(), a.getPath())))
                .putExtra("path", trip.getPath()).putExtra("folder_name", "trip(2)");
        SelectImageActivity pick = (SelectImageActivity) AppHost.launch(intent);
        ShadowStatFs.registerStats(SD, 100000, 0, 0);
        pick.findViewById(R.id.btn_selectAll).performClick();
        pick.findViewById(R.id.btn_import).performClick();
        until(() -> !pick.isEncrypting);
        assertTrue(ShadowToast.showedToast("空文件“" + empty.getPath() + "”不能加密！"));
        assertTrue(ShadowToast.showedToast("剩余空间不足，无法加密“" + a.getPath() + "”"));
        assertTrue(a.exists());
        assertEquals(0, ImageHost.rows());

        ShadowStatFs.registerStats(SD, 100000, 50000, 50000);
        byte[] first = ImageHost.read(a);
        // 加密线程取出 a 后停在查库处：排入报成功，还在排队的 c 可按原路径撤下
        synchronized (DbHelper.class) {
            assertTrue(ImageHost.hide(pick.cryptService, a));
            assertTrue(ImageHost.hide(pick.cryptService, c));
            assertTrue(pick.cryptService.deleteItem(c.getPath()));
        }
        until(() -> !a.exists() && ImageHost.rows() == 1);
        assertTrue(c.exists());
        // 同一原路径已在表中：再次加密只提示“文件已存在”，新文件原样留下
        write(a, picture(300, 300, Bitmap.CompressFormat.JPEG, 9));
        ImageHost.hide(pick.cryptService, a);
        until(() -> ShadowToast.showedToast("文件已存在"));
        assertTrue(a.exists());
        assertEquals(1, ImageHost.rows());
        ImageRecord row = (ImageRecord) new ImageDao().listAll().get(0);
        assertEquals(first.length, row.getSize().longValue());
        assertEquals(ByteCodec.hexEncode(Arrays.copyOf(ImageHost.read(vault(a)), 1024)), row.getDestMd5());

        // 解不出缩略图的图片文件照样隐藏，只是没有 _b
        File bad = write(new File(trip, "bad.jpg"), new byte[20000]);
        ImageHost.hide(pick.cryptService, bad);
        until(() -> !bad.exists() && ImageHost.rows() == 2);
        assertTrue(vault(bad).exists());
        assertFalse(new File(vault(bad) + "_b").exists());

        // 记录存不进（未定类型）：大图、小图都原样留在原处，不留 _e
        File small = write(new File(trip, "s.jpg"), new byte[300]);
        for (File f : new File[] {c, small}) {
            byte[] before = ImageHost.read(f);
            assertEquals(0, new EncryptedFileCache().saveWithBitmap(f.getPath(), f.length(), vault(f).getPath(), null));
            assertArrayEquals(before, ImageHost.read(f));
            assertFalse(vault(f).exists() || new File(vault(f) + "_e").exists());
        }
    }
}

package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.cache.EncryptedFileCache;
import com.drarivik.mPrivacy.database.FileTable;
import com.drarivik.mPrivacy.database.VideoDatabase;
import com.drarivik.mPrivacy.database.VideoRecord;
import com.drarivik.mPrivacy.update.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import static com.drarivik.mPrivacy.control.VaultUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Hide videos; private videos: play, restore, delete. */
@RunWith(RobolectricTestRunner.class)
public class VideoVaultTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    private static LinkedList<VideoRecord> rows() {
        VideoDatabase db = new VideoDatabase();
        LinkedList<VideoRecord> list = db.listAll();
        db.close();
        return list == null ? new LinkedList<>() : list;
    }

    /** Hides every video of a folder the way the video source dialog's item 0 does (no "data": recursive scan), "完成" → the vault. */
    private static ActivityController<PrivateVideoActivity> hideAll(String folder) {
        ActivityController<SelectVideoActivity> sel = open(SelectVideoActivity.class,
                new Intent(AppHost.app(), SelectVideoActivity.class).putExtra("path", sd(folder).getPath()));
        click(sel.get(), R.id.btn_selectAll);
        click(sel.get(), R.id.btn_import);
        until(() -> withButton("完成") != null);
        press("完成");
        sel.pause().stop().destroy();
        return follow(PrivateVideoActivity.class);
    }

    private static int indexOf(PrivateVideoActivity a, File original) {
        for (int i = 0; i < a.mediaAdapter.getCount(); i++)
            if (((MediaItem) a.mediaAdapter.getItem(i)).getPath().equals(original.getPath())) return i;
        throw new AssertionError("not listed: " + original);
    }

    @Test
    public void hideVideoFromFolderGrid() throws Exception {
        File a = file("Movies/a.mp4", 3000);
        file("Movies/sub/b.3gp", 2000);
        file("Movies/note.txt", 100);
        byte[] bytes = Files.readAllBytes(a.toPath());

        ActivityController<GridVideoActivity> grid = open(GridVideoActivity.class,
                new Intent(AppHost.app(), GridVideoActivity.class));
        until(() -> grid.get().progressBar.getVisibility() == android.view.View.GONE);
        GridView gv = grid.get().gridView;
        VideoFolderAdapter folders = (VideoFolderAdapter) gv.getAdapter();
        assertEquals(2, folders.getCount());
        // a scan thread leaves the list to the main thread, which the grid reads it on
        VideoFolderAdapter bg = new VideoFolderAdapter(grid.get(), new Handler(Looper.getMainLooper()));
        Thread scan = new Thread(() -> bg.scanFolder(sd("Movies").getPath()));
        scan.start();
        scan.join();
        assertEquals(0, bg.getCount());
        AppHost.idle();
        assertEquals(2, bg.getCount());
        int pos = folders.getFolderPath(0).endsWith("/Movies") ? 0 : 1;
        assertEquals("Movies(1)", ((TextView) cell(gv, pos).findViewById(R.id.txtFolder)).getText().toString());
        gv.performItemClick(cell(gv, pos), pos, pos);
        AppHost.idle();

        ActivityController<SelectVideoActivity> sel = follow(SelectVideoActivity.class);
        assertEquals(Arrays.asList(a.getPath()), sel.get().videoPaths);
        cell(sel.get().gridView, 0).findViewById(R.id.clicklayout).performClick();
        click(sel.get(), R.id.btn_import);
        until(() -> withButton("完成") != null);

        assertFalse(a.exists());
        LinkedList<VideoRecord> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(a.getPath(), rows.get(0).getPath());
        VideoDatabase db = new VideoDatabase();
        assertEquals(1, db.listLimited(10).size());
        new FileTable(); // 另一张表的对象不改变这张表的表名
        assertEquals(1, db.listAll().size());
        File dest = new File(rows.get(0).getDestPath());
        assertTrue(dest.getPath().startsWith(sd(".ksbox").getPath() + "/"));
        assertTrue(dest.exists());
        assertFalse(Arrays.equals(bytes, Files.readAllBytes(dest.toPath())));
        // the folder's own list is kept: the sub-folder's video does not join it
        assertEquals(new ArrayList<String>(), sel.get().videoPaths);

        press("完成");
        ActivityController<PrivateVideoActivity> vault = follow(PrivateVideoActivity.class);
        assertEquals(1, vault.get().mediaAdapter.getCount());
        assertEquals("私密视频(1)", ((TextView) vault.get().findViewById(R.id.title_media)).getText().toString());
    }

    @Test
    public void playRestoreAndDeletePrivateVideos() throws Exception {
        File a = file("DCIM/Camera/a.mp4", 3000);
        File c = file("DCIM/Camera/c.mpg", 500);
        byte[] aBytes = Files.readAllBytes(a.toPath());
        byte[] cBytes = Files.readAllBytes(c.toPath());
        final ActivityController<PrivateVideoActivity> vault = hideAll("DCIM/Camera");
        PrivateVideoActivity v = vault.get();
        assertEquals(2, v.mediaAdapter.getCount());
        GridView grid = v.findViewById(R.id.gridview);

        // play: mp4 plays in the app's own player, locked again when it closes
        int ia = indexOf(v, a);
        String dest = ((MediaItem) v.mediaAdapter.getItem(ia)).getEncryptedPath();
        cell(grid, ia).findViewById(R.id.clicklayout).performClick();
        AppHost.idle();
        Intent play = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        File playable = new File(play.getStringExtra("VIDEO_STREAM_SOURCE"));
        assertEquals(dest + ".mp4", playable.getPath());
        assertArrayEquals(aBytes, Files.readAllBytes(playable.toPath()));
        Robolectric.buildActivity(PlayerActivity.class, play).setup().get().onBackPressed();
        assertFalse(playable.exists());
        byte[] locked = Files.readAllBytes(new File(dest).toPath());
        assertFalse(Arrays.equals(aBytes, Arrays.copyOf(locked, aBytes.length)));
        // a source name without an extension: opened in place, locked again
        assertEquals(dest, EncryptedFileCache.buildExtendedPath(sd("DCIM/Camera/a").getPath(), dest));
        assertArrayEquals(aBytes, Files.readAllBytes(new File(dest).toPath()));
        EncryptedFileCache.restoreBackupFile(dest);
        assertArrayEquals(locked, Files.readAllBytes(new File(dest).toPath()));
        assertFalse(new File(dest + ".plock").exists());

        // other formats: the warning, then an outside player opened once; locked again on return
        int ic = indexOf(v, c);
        String destC = ((MediaItem) v.mediaAdapter.getItem(ic)).getEncryptedPath();
        cell(grid, ic).findViewById(R.id.clicklayout).performClick();
        AppHost.idle();
        press("我知道了");
        play = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        playable = new File(play.getData().getPath());
        assertEquals(destC + ".mpg", playable.getPath());
        assertArrayEquals(cBytes, Arrays.copyOf(Files.readAllBytes(playable.toPath()), cBytes.length));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        vault.pause().resume();
        AppHost.idle();
        assertFalse(playable.exists());
        assertTrue(new File(destC).exists());

        // restore a in edit mode
        click(v, R.id.image_editor);
        ia = indexOf(v, a);
        cell(grid, ia).findViewById(R.id.clicklayout).performClick();
        click(v, R.id.btn_restore);
        until(() -> !vault.get().progressDialog.isShowing());
        assertArrayEquals(aBytes, Files.readAllBytes(a.toPath()));
        assertEquals("成功解密1个视频。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows().size());
        assertFalse(new File(dest).exists());

        // c (under 1 KB) with a saved first block that no longer matches its header: not restored
        File savedC = new File(destC + "_e");
        byte[] saved = Files.readAllBytes(savedC.toPath());
        saved[0] ^= 1;
        Files.write(savedC.toPath(), saved);
        assertEquals(0, EncryptedFileCache.restoreFile(destC, cBytes.length, c.getPath()));
        assertFalse(c.exists());
        saved[0] ^= 1;
        Files.write(savedC.toPath(), saved);

        // restore c (under 1 KB) by the long-press menu: exact bytes back
        v.onBackPressed();
        AppHost.idle();
        cell(grid, 0).findViewById(R.id.clicklayout).performLongClick();
        AppHost.idle();
        choose(0);
        until(() -> c.exists() && rows().isEmpty());
        assertArrayEquals(cBytes, Files.readAllBytes(c.toPath()));
        assertEquals(0, rows().size());

        // delete by the long-press menu and the confirm dialog
        v = hideAll("DCIM/Camera").get();
        assertEquals(2, v.mediaAdapter.getCount());
        grid = v.findViewById(R.id.gridview);
        String gone = ((MediaItem) v.mediaAdapter.getItem(0)).getEncryptedPath();
        String kept = ((MediaItem) v.mediaAdapter.getItem(1)).getEncryptedPath();
        cell(grid, 0).findViewById(R.id.clicklayout).performLongClick();
        AppHost.idle();
        choose(1);
        press("确认");
        until(() -> !new File(gone).exists());
        assertEquals(1, rows().size());
        assertEquals(1, v.mediaAdapter.getCount());
        assertFalse(new File(gone).exists() || new File(gone + "_e").exists());
        assertTrue(new File(kept).exists());
    }

    @Test
    public void refusedRestoreAndCancelledMenu() throws Exception {
        File a = file("DCIM/Camera/a.mp4", 3000);
        File b = file("DCIM/Camera/b.mp4", 2000);
        File e = file("DCIM/Camera/e.mp4", 0);
        ActivityController<PrivateVideoActivity> vault = hideAll("DCIM/Camera");
        PrivateVideoActivity v = vault.get();
        // an empty video is refused with a word and stays where it is
        assertTrue(ShadowToast.showedToast("空文件“" + e.getPath() + "”不能加密！"));
        assertTrue(e.exists());
        assertEquals(2, rows().size());
        GridView grid = v.findViewById(R.id.gridview);

        // one restore that runs
        cell(grid, indexOf(v, a)).findViewById(R.id.clicklayout).performLongClick();
        AppHost.idle();
        choose(0);
        until(() -> a.exists() && !v.progressDialog.isShowing());
        assertTrue(a.exists());

        // the original is back in place: refused with a word, no progress left up
        file("DCIM/Camera/b.mp4", 10);
        cell(grid, indexOf(v, b)).findViewById(R.id.clicklayout).performLongClick();
        AppHost.idle();
        choose(0);
        AppHost.settle(500);
        assertEquals("原始位置已存在同名文件，无法解密", ShadowToast.getTextOfLatestToast());
        assertFalse(v.progressDialog.isShowing());
        assertEquals(1, rows().size());

        // delete offered by the menu, then cancelled: nothing stays checked for the next delete
        b.delete();
        cell(grid, indexOf(v, b)).findViewById(R.id.clicklayout).performLongClick();
        AppHost.idle();
        choose(1);
        press("取消");
        click(v, R.id.image_editor);
        click(v, R.id.btn_delete);
        assertEquals("您还未选择视频", ShadowToast.getTextOfLatestToast());
        assertNull(withButton("确认"));
        assertEquals(1, rows().size());
    }
}

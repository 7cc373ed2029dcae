package com.drarivik.mPrivacy.control;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.appinfo.AppEntry;
import com.drarivik.mPrivacy.database.FileTable;
import com.drarivik.mPrivacy.database.FolderTable;
import com.drarivik.mPrivacy.database.VideoDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import static com.drarivik.mPrivacy.control.VaultUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Hide files and folders; private files: restore, delete. */
@RunWith(RobolectricTestRunner.class)
public class FileVaultTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    private static int count(boolean folders) {
        List l;
        if (folders) {
            FolderTable t = new FolderTable();
            l = t.listAll();
            t.close();
        } else {
            FileTable t = new FileTable();
            l = t.listAll();
            t.close();
        }
        return l == null ? 0 : l.size();
    }

    private static int row(NormalFileActivity a, String label) {
        for (int i = 0; i < a.fileAdapter.items.size(); i++)
            if (label.equals(((AppEntry) a.fileAdapter.items.get(i)).getLabel())) return i;
        throw new AssertionError("no row " + label);
    }

    private static ActivityController<NormalFileActivity> picker(int tag) {
        return open(NormalFileActivity.class,
                new Intent(AppHost.app(), NormalFileActivity.class).putExtra("choicetag", tag));
    }

    private static void tapRow(NormalFileActivity a, String label) {
        ListView lv = a.findViewById(R.id.lv_temp);
        int p = row(a, label);
        lv.performItemClick(cell(lv, p), p, p);
        AppHost.idle();
    }

    /** Opens folder `dir` of the card, selects all, imports, "完成" → the files vault. */
    private static ActivityController<PrivateFileActivity> hideAllIn(String dir) {
        ActivityController<NormalFileActivity> pick = picker(1);
        tapRow(pick.get(), dir);
        click(pick.get(), R.id.btn_selectAll);
        click(pick.get(), R.id.btn_import);
        until(() -> withButton("完成") != null);
        press("完成");
        pick.pause().stop().destroy();
        return follow(PrivateFileActivity.class);
    }

    private static void longPress(ListView lv, int p) {
        lv.getOnItemLongClickListener().onItemLongClick(lv, cell(lv, p), p, p);
        AppHost.idle();
    }

    @Test
    public void hideFilesAndFolder() throws Exception {
        File a = file("docs/a.txt", 300);
        File b = file("docs/b.bin", 5000);
        File x = file("docs/dir/x.txt", 2000);
        file("docs/.hidden", 10);

        ActivityController<NormalFileActivity> pick = picker(1);
        NormalFileActivity p = pick.get();
        row(p, "docs");
        for (Object e : p.fileAdapter.items) {
            String l = ((AppEntry) e).getLabel();
            assertFalse(l, l.startsWith(".") || l.equals("mprivacy"));
        }
        tapRow(p, "docs");
        assertEquals("...", ((AppEntry) p.fileAdapter.items.get(0)).getLabel());
        assertEquals(4, p.fileAdapter.items.size());
        click(p, R.id.btn_selectAll);
        click(p, R.id.btn_import);
        until(() -> withButton("完成") != null);

        assertFalse(a.exists() || b.exists() || x.getParentFile().exists());
        assertEquals(2, count(false));
        assertEquals(1, count(true));
        for (Intent sent : shadowOf(AppHost.app()).getBroadcastIntents()) // protected: a normal app may not send it
            assertNotEquals(Intent.ACTION_MEDIA_MOUNTED, sent.getAction());
        press("完成");
        ActivityController<PrivateFileActivity> vault = follow(PrivateFileActivity.class);
        FileListAdapter list = vault.get().adapter;
        assertEquals(3, list.getCount());
        assertTrue(((AppEntry) list.getItem(0)).isPinned());
        assertEquals("dir", ((AppEntry) list.getItem(0)).getLabel());
    }

    @Test
    public void restoreAndDeletePrivateFiles() throws Exception {
        File a = file("docs/a.txt", 300);
        File b = file("docs/b.bin", 5000);
        File x = file("docs/dir/x.txt", 2000);
        File y = file("docs/dir/sub/y.txt", 100);
        byte[][] bytes = {Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()),
                Files.readAllBytes(x.toPath()), Files.readAllBytes(y.toPath())};
        ActivityController<PrivateFileActivity> vault = hideAllIn("docs");
        PrivateFileActivity v = vault.get();
        assertEquals(3, v.adapter.getCount());

        // restore all: files and the folder's contents come back as they were
        click(v, R.id.btn_SelectAll);
        click(v, R.id.btn_DeFile);
        until(() -> y.exists() && a.exists() && b.exists() && count(false) + count(true) == 0);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("成功解密[1-3]个文件。"));
        File[] files = {a, b, x, y};
        for (int i = 0; i < files.length; i++) assertArrayEquals(files[i].getPath(), bytes[i], Files.readAllBytes(files[i].toPath()));
        assertEquals(0, count(false) + count(true));
        assertEquals(0, v.adapter.getCount());

        // delete: a long-press delete cancelled leaves nothing behind; a checked row goes by the confirm dialog
        vault = hideAllIn("docs");
        v = vault.get();
        ListView lv = v.findViewById(R.id.lv_temp);
        longPress(lv, 0);
        choose(1);
        press("取消");
        cell(lv, 2).findViewById(R.id.cb_file).performClick();
        AppHost.idle();
        click(v, R.id.btn_GroupDelete);
        press("确认");
        until(() -> count(false) == 1);
        assertEquals(1, count(true));
        assertEquals(1, count(false));
        assertEquals(2, v.adapter.getCount());
        assertFalse(a.exists() || b.exists());

        // deselect all leaves nothing selected
        click(v, R.id.btn_SelectAll);
        click(v, R.id.btn_SelectAll);
        cell(lv, 1).findViewById(R.id.cb_file).performClick();
        AppHost.idle();
        click(v, R.id.btn_GroupDelete);
        press("确认");
        until(() -> count(false) == 0);
        assertEquals(1, count(true));
        assertEquals(0, count(false));
    }

    @Test
    public void pickerLongPressMenu() throws Exception {
        File d = file("docs/dir/x.txt", 20);
        File f = file("docs/f.txt", 20);
        ActivityController<NormalFileActivity> pick = picker(1);
        NormalFileActivity p = pick.get();
        tapRow(p, "docs");
        ListView lv = p.findViewById(R.id.lv_temp);
        longPress(lv, row(p, "f.txt"));
        choose(3);
        assertEquals(f.getPath(), ShadowToast.getTextOfLatestToast());
        longPress(lv, row(p, "f.txt"));
        choose(2);
        press("确定");
        assertFalse(f.exists());
        assertEquals(2, p.fileAdapter.items.size());
        longPress(lv, row(p, "dir"));
        choose(0);
        assertEquals(d.getParent(), p.fileAdapter.currentPath);
        row(p, "x.txt");
        p.onBackPressed();
        AppHost.idle();
        row(p, "dir");
    }

    @Test
    public void sizeRulesAndOriginalExists() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        file("big/e.txt", 0);
        new RandomAccessFile(sd("big/huge.bin"), "rw").setLength(501L * 1024 * 1024);
        ActivityController<NormalFileActivity> pick = picker(1);
        tapRow(pick.get(), "big");
        ListView lv = pick.get().findViewById(R.id.lv_temp);
        longPress(lv, row(pick.get(), "e.txt"));
        choose(1);
        until(() -> "文件为空，无法加密：e.txt".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文件为空，无法加密：e.txt", ShadowToast.getTextOfLatestToast());
        longPress(lv, row(pick.get(), "huge.bin"));
        choose(1);
        until(() -> "文件太大，无法加密：huge.bin".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("文件太大，无法加密：huge.bin", ShadowToast.getTextOfLatestToast());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10);
        file("big/s.txt", 100);
        pick.get().fileAdapter.refresh();
        AppHost.idle();
        longPress(lv, row(pick.get(), "s.txt"));
        choose(1);
        until(() -> "存储空间不足，无法加密：s.txt".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("存储空间不足，无法加密：s.txt", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(false));

        // restore refused while a file of that name is back in place
        pick.pause().stop().destroy();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File s = sd("big/s.txt");
        sd("big/huge.bin").delete();
        sd("big/e.txt").delete();
        ActivityController<PrivateFileActivity> vault = hideAllIn("big");
        file("big/s.txt", 7);
        click(vault.get(), R.id.btn_SelectAll);
        click(vault.get(), R.id.btn_DeFile);
        AppHost.settle(500);
        assertEquals("原始位置已存在同名文件，无法解密", ShadowToast.getTextOfLatestToast());
        assertEquals(7, s.length());
        assertEquals(1, count(false));

        // the skipped row is left unticked like the selection; ticked again once the blocker is gone, it is restored
        PrivateFileActivity v = vault.get();
        assertFalse(((AppEntry) v.adapter.getItem(0)).isSystemApp());
        assertEquals(0, v.adapter.selection.size());
        assertFalse(v.findViewById(R.id.layout_temp_button).isShown());
        s.delete();
        cell(v.findViewById(R.id.lv_temp), 0).findViewById(R.id.cb_file).performClick();
        click(v, R.id.btn_DeFile);
        until(() -> count(false) == 0);
        assertEquals(100, s.length());
    }

    @Test
    public void videoTagSelectsVideosOnly() throws Exception {
        File m = file("clips/m.mp4", 3000);
        File t = file("clips/t.txt", 100);
        ActivityController<NormalFileActivity> pick = picker(3);
        tapRow(pick.get(), "clips");
        click(pick.get(), R.id.btn_selectAll);
        click(pick.get(), R.id.btn_import);
        until(() -> withButton("完成") != null);
        assertFalse(m.exists());
        assertTrue(t.exists());
        VideoDatabase db = new VideoDatabase();
        assertEquals(1, db.listAll().size());
        db.close();
        press("完成");
        follow(PrivateVideoActivity.class);
    }
}

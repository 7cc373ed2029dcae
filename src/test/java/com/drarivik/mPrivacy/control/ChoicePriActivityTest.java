package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static com.drarivik.mPrivacy.control.ImageHost.SD;
import static com.drarivik.mPrivacy.control.ImageHost.dialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 添加隐私：各入口打开各自的界面，图片/视频来源对话框的三项。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoicePriActivityTest {
    private Activity choice;

    @Before
    public void setUp() {
        ImageHost.boot();
        choice = AppHost.launch(new Intent(AppHost.app(), ChoicePriActivity.class));
    }

    private Intent started() {
        AppHost.idle();
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private Intent pick(int entry, int item) {
        choice.findViewById(entry).performClick();
        AlertDialog d = dialog();
        assertTrue(d.isShowing());
        shadowOf(d).clickOnItem(item);
        return started();
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        File camera = ImageHost.write(new File(SD, "DCIM/Camera/2024/p.jpg"), ImageHost.picture(200, 200, Bitmap.CompressFormat.JPEG, 7));
        choice.findViewById(R.id.add_image).performClick();
        assertArrayEquals(new CharSequence[] {"添加相机照片", "自动扫描图片", "手动选择图片"}, shadowOf(dialog()).getItems());
        shadowOf(dialog()).clickOnItem(0);
        Intent i = started();
        assertEquals(SelectImageActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Camera", i.getStringExtra("folder_name"));
        assertEquals(new File(SD, "DCIM/Camera").getPath(), i.getStringExtra("path"));
        // 相机项不带 data：选图界面递归扫描相机目录
        SelectImageActivity camPick = (SelectImageActivity) AppHost.launch(i);
        assertEquals(Arrays.asList(camera.getPath()), camPick.imagePaths);
        assertEquals(ImageFoldersActivity.class.getName(), pick(R.id.add_image, 1).getComponent().getClassName());
        i = pick(R.id.add_image, 2);
        assertEquals(NormalFileActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("choicetag", 0));

        choice.findViewById(R.id.add_video).performClick();
        assertArrayEquals(new CharSequence[] {"添加相机视频", "自动扫描视频", "手动选择视频"}, shadowOf(dialog()).getItems());
        shadowOf(dialog()).clickOnItem(0);
        i = started();
        assertEquals(SelectVideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(new File(SD, "DCIM/Camera").getPath(), i.getStringExtra("path"));
        assertEquals(GridVideoActivity.class.getName(), pick(R.id.add_video, 1).getComponent().getClassName());
        i = pick(R.id.add_video, 2);
        assertEquals(NormalFileActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("choicetag", 0));

        choice.findViewById(R.id.add_files).performClick();
        i = started();
        assertEquals(NormalFileActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("choicetag", 0));
        choice.findViewById(R.id.add_app).performClick();
        assertEquals(SelectAppActivity.class.getName(), started().getComponent().getClassName());
        // 密码本首次进入：介绍页，本页关闭
        choice.findViewById(R.id.add_acount).performClick();
        assertEquals(IntroducePwdActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(choice.isFinishing());
    }

    @Test
    public void withoutStorageEveryEntryOnlyToasts() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        for (int id : new int[] {R.id.add_image, R.id.add_video, R.id.add_files, R.id.add_app, R.id.add_acount}) {
            ShadowToast.reset();
            choice.findViewById(id).performClick();
            assertEquals("请确认SD卡已插入", ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
        assertNull(dialog());
    }
}

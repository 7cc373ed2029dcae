package com.drarivik.mPrivacy.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.drarivik.mPrivacy.AppHost;
import com.drarivik.mPrivacy.R;
import com.drarivik.mPrivacy.StubHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 意见反馈：经替身服务器收到反馈；空的、过长的、无网络时都被拒。 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public StubHost server = new StubHost();
    private Activity feedback;

    @Before
    public void setUp() throws Exception {
        feedback = AppHost.launch(new Intent(AppHost.app(), FeedbackActivity.class));
    }

    private void send(String content, String contact) {
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) feedback.findViewById(R.id.feedback_num)).setText(contact);
        feedback.findViewById(R.id.btn_Send).performClick();
        AppHost.idle();
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        send("很好用，希望加上云备份", "13800000000");
        assertEquals(feedback.getString(R.string.feedback_send_success), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        String line = server.read("feedback.log").trim();
        assertTrue(line, line.startsWith("param=s=APP_ID_PLACEHOLDER|idx=1|verx=1|check="));
        Map<String, String> fields = new HashMap<>();
        for (String pair : line.substring("param=".length()).split("\\|")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        assertEquals("101", fields.get("type"));
        assertEquals("13800000000", fields.get("num"));
        // 内容按设备的默认字符集编码（安卓上为 UTF-8）
        assertArrayEquals("很好用，希望加上云备份".getBytes(), Base64.getUrlDecoder().decode(fields.get("ctent")));
        assertEquals(8, fields.get("check").length());
        assertEquals("1.0(1)", fields.get("ver"));
    }

    @Test
    public void refusedTexts() {
        send("", "");
        assertEquals(feedback.getString(R.string.feedback_no_context), ShadowToast.getTextOfLatestToast());
        send("   ", "");
        assertEquals(feedback.getString(R.string.feedback_no_context), ShadowToast.getTextOfLatestToast());
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 151; i++) text.append('字');
        send(text.toString(), "");
        assertEquals(feedback.getString(R.string.feedback_advice_maxlength), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // 移动网络和 WIFI 都没连上
        ConnectivityManager cm = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        send("一条好反馈", "");
        assertEquals(feedback.getString(R.string.feedback_forget_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}

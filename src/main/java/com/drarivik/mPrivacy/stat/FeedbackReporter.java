package com.drarivik.mPrivacy.stat;

import android.content.Context;
import android.text.TextUtils;

import com.drarivik.mPrivacy.util.StorageUtils;
import org.apache.commons.codec.digest.DigestUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FeedbackReporter {
    private static final String STAT_URL = "http://report.example/spdc/?param=";

    public static final int TYPE_REPORT = 101;

    protected static final boolean ENABLED = true;

    public static final void sendFeedback(Context context, String contact,
            String content) {
        StringBuilder sb = new StringBuilder();

        String sNote, sContent;
        if (!TextUtils.isEmpty("")) {
            sNote = new String(Base64.encode("".getBytes(),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            sNote = sNote.trim();
        } else {
            sNote = "";
        }

        if (!TextUtils.isEmpty(content)) {
            sContent = new String(Base64.encode(content.getBytes(),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            sContent = sContent.trim();
        } else {
            sContent = "";
        }

        sb.append("type=").append(String.valueOf(TYPE_REPORT));

        sb.append("&num=").append(URLEncoder.encode(contact));

        sb.append("&ctent=").append(URLEncoder.encode(sContent));

        sb.append("&time=").append(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis())));
        sb.append("&drect=").append("i");
        sb.append("&note=").append(URLEncoder.encode(sNote));

        // 版本号
        sb.append("&dver=2");

        // imei/imsi
        sb.append("&imei=").append(StorageUtils.getImei(context));
        sb.append("&imsi=").append(String.valueOf(StorageUtils.getImsi(context)));

        long t = System.currentTimeMillis();
        String check = t / (60 * 60 * 1000) + "";
        check = sb.toString() + "." + check;
        check = DigestUtils.md5Hex(check).substring(3, 11);

        StringBuilder sbLast = new StringBuilder();
        sbLast.append("s=APP_ID_PLACEHOLDER|");
        sbLast.append("idx=1&verx=1");
        sbLast.append("&check=").append(check);
        sbLast.append("&").append(sb.toString());
        sbLast.append("&ver=").append(StatConstants.getVersionString(context));
        String body = sbLast.toString().replaceAll("|", "").replaceAll("&",
                "|").replaceAll(" ", "%20");

        String statUrl = STAT_URL + body;

        new UrlFetchThread(statUrl).start();

    }

    private static String buildStatUrl(Context context, String contact,
            String content, String note) {
        StringBuilder sb = new StringBuilder();

        String sNote, sContent;
        if (!TextUtils.isEmpty(note)) {
            sNote = new String(Base64.encode(note.getBytes(),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            sNote = sNote.trim();
        } else {
            sNote = "";
        }

        if (!TextUtils.isEmpty(content)) {
            sContent = new String(Base64.encode(content.getBytes(),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            sContent = sContent.trim();
        } else {
            sContent = "";
        }

        sb.append("type=").append(String.valueOf(TYPE_REPORT));

        sb.append("&num=").append(URLEncoder.encode(contact));

        sb.append("&ctent=").append(URLEncoder.encode(sContent));

        sb.append("&time=").append(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis())));
        sb.append("&drect=").append("i");
        sb.append("&note=").append(URLEncoder.encode(sNote));

        // 版本号
        sb.append("&dver=2");

        // imei/imsi
        sb.append("&imei=").append(StorageUtils.getImei(context));
        sb.append("&imsi=").append(String.valueOf(StorageUtils.getImsi(context)));

        long t = System.currentTimeMillis();
        String check = t / (60 * 60 * 1000) + "";
        check = sb.toString() + "." + check;
        check = DigestUtils.md5Hex(check).substring(3, 11);

        StringBuilder sbLast = new StringBuilder();
        sbLast.append("s=APP_ID_PLACEHOLDER|");
        sbLast.append("idx=1&verx=1");
        sbLast.append("&check=").append(check);
        sbLast.append("&").append(sb.toString());
        sbLast.append("&ver=").append(StatConstants.getVersionString(context));
        String body = sbLast.toString().replaceAll("|", "").replaceAll("&",
                "|").replaceAll(" ", "%20");

        String statUrl = STAT_URL + body;

        return statUrl;
    }
}

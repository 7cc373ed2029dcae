package com.drarivik.mPrivacy.util;

import android.os.Environment;

/** 公共常量：配置文件与数据库路径、图片扫描大小下限。 */
public final class AppConstants {

    private static final String BOX_DIR =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ksbox/";

    /** 密码配置文件（PrivacyFile 容器） */
    public static final String CONFIG_FILE = BOX_DIR + "kbox.cfg";

    /** 真实空间数据库 */
    public static final String PRIMARY_DB_PATH = BOX_DIR + "db.sqlite";
    /** 伪装空间数据库 */
    public static final String SECONDARY_DB_PATH = BOX_DIR + "db2.sqlite";

    /** 图片文件夹扫描大小下限（KB），可设为 10/20/50 */
    public static int MIN_SIZE_KB = 10;
    /** 图片扫描大小下限（KB） */
    public static int MIN_FILE_SIZE = 10;
}

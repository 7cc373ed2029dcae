package com.drarivik.mPrivacy.cache;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 字节编码工具：摘要转十六进制、路径转文件名、整数与字节互转。 */
public final class ByteCodec {

    public ByteCodec() {
    }

    // 计算摘要并转成小写十六进制串
    private static String digestHex(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i] & 0xff;
                if (value < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(value));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /** SHA-1 十六进制，固定 40 个字符 */
    public static String hexEncode(byte[] data) {
        return digestHex("SHA-1", data);
    }

    /** 同 hexEncode，固定 40 个字符 */
    public static String encodeBytes(byte[] data) {
        return hexEncode(data);
    }

    /** 由原路径得到保险箱内的文件名（路径的 MD5 十六进制） */
    public static String encode(String path) {
        return digestHex("MD5", path.getBytes());
    }

    public static String encode(byte[] data) {
        return hexEncode(data);
    }

    /** 临时缩略图文件名 */
    public static String hashPath(String path) {
        return encode(path);
    }

    public static byte[] intToBytes(int value) {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    public static int bytesToInt(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public static byte[] decode(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}

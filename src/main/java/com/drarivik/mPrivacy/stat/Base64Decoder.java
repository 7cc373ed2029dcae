package com.drarivik.mPrivacy.stat;

import java.util.Arrays;

/**
 * Base64 解码器，供 Base64.decode* 使用。
 * 按 URL_SAFE 选字母表；跳过空白；结尾的 "=" 可有可无，但有则必须补满 4 个字符。
 */
final class Base64Decoder extends Base64Coder {
    private static final int[] STANDARD_TABLE = table(Base64Encoder.STANDARD_ALPHABET);
    private static final int[] URL_SAFE_TABLE = table(Base64Encoder.URL_SAFE_ALPHABET);

    private final int[] table;

    Base64Decoder(int flags, byte[] output) {
        this.output = output;
        table = (flags & Base64.URL_SAFE) != 0 ? URL_SAFE_TABLE : STANDARD_TABLE;
    }

    private static int[] table(byte[] alphabet) {
        int[] t = new int[128];
        Arrays.fill(t, -1);
        for (int i = 0; i < alphabet.length; i++) {
            t[alphabet[i]] = i;
        }
        return t;
    }

    @Override
    public int getMaxOutputSize(int len) {
        return len * 3 / 4;
    }

    /** 解码 input[offset, offset+len) 写入 output；输入有误时返回 false。 */
    @Override
    public boolean process(byte[] input, int offset, int len) {
        byte[] out = output;
        int op = 0;
        int acc = 0;
        int count = 0; // 当前一组里已读的字符数
        int pads = 0;
        for (int i = offset; i < offset + len; i++) {
            int c = input[i] & 0xff;
            if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
                continue;
            }
            if (c == '=') {
                // 一组里至少要有 2 个字符才能补 "="
                if (count < 2) {
                    return false;
                }
                pads++;
                continue;
            }
            int v = c < 128 ? table[c] : -1;
            if (v < 0 || pads > 0) {
                return false;
            }
            acc = acc << 6 | v;
            if (++count == 4) {
                out[op++] = (byte) (acc >> 16);
                out[op++] = (byte) (acc >> 8);
                out[op++] = (byte) acc;
                acc = 0;
                count = 0;
            }
        }
        if (count == 1 || (pads > 0 && count + pads != 4)) {
            return false;
        }
        if (count == 2) {
            out[op++] = (byte) (acc >> 4);
        } else if (count == 3) {
            out[op++] = (byte) (acc >> 10);
            out[op++] = (byte) (acc >> 2);
        }
        bytesWritten = op;
        return true;
    }
}

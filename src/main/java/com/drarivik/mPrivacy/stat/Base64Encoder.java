package com.drarivik.mPrivacy.stat;

/**
 * Base64 编码器，供 Base64.encodeRange 使用。
 * 每 76 个字符（19 组）换一次行；换行时最后一行（不足 76 个字符）之后也有行尾。
 */
final class Base64Encoder extends Base64Coder {
    /** 每行 19 组，即 76 个字符 */
    private static final int LINE_GROUPS = 19;

    static final byte[] STANDARD_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    static final byte[] URL_SAFE_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();

    final boolean padding;
    final boolean newline;
    final boolean carriageReturn;
    private final byte[] alphabet;

    Base64Encoder(int flags) {
        padding = (flags & Base64.NO_PADDING) == 0;
        newline = (flags & Base64.NO_WRAP) == 0;
        carriageReturn = (flags & Base64.CRLF) != 0;
        alphabet = (flags & Base64.URL_SAFE) != 0 ? URL_SAFE_ALPHABET : STANDARD_ALPHABET;
    }

    @Override
    public int getMaxOutputSize(int len) {
        int size = (len + 2) / 3 * 4;
        if (newline && len > 0) {
            size += (1 + (len - 1) / 57) * (carriageReturn ? 2 : 1);
        }
        return size;
    }

    /** 把 input[offset, offset+len) 编码写入 output，bytesWritten 为写入的字节数。 */
    @Override
    public boolean process(byte[] input, int offset, int len) {
        byte[] out = output;
        int p = offset;
        int end = offset + len;
        int op = 0;
        int groups = 0;
        while (end - p >= 3) {
            int v = (input[p] & 0xff) << 16 | (input[p + 1] & 0xff) << 8 | (input[p + 2] & 0xff);
            p += 3;
            out[op++] = alphabet[(v >> 18) & 63];
            out[op++] = alphabet[(v >> 12) & 63];
            out[op++] = alphabet[(v >> 6) & 63];
            out[op++] = alphabet[v & 63];
            if (newline && ++groups == LINE_GROUPS) {
                op = lineEnd(out, op);
                groups = 0;
            }
        }
        int rest = end - p;
        if (rest > 0) {
            // 剩下 1 或 2 个字节
            int v = (input[p] & 0xff) << 16 | (rest == 2 ? (input[p + 1] & 0xff) << 8 : 0);
            out[op++] = alphabet[(v >> 18) & 63];
            out[op++] = alphabet[(v >> 12) & 63];
            if (rest == 2) {
                out[op++] = alphabet[(v >> 6) & 63];
            } else if (padding) {
                out[op++] = '=';
            }
            if (padding) {
                out[op++] = '=';
            }
            groups++;
        }
        // 最后一行不满 76 个字符时也加行尾
        if (newline && groups > 0) {
            op = lineEnd(out, op);
        }
        bytesWritten = op;
        return true;
    }

    private int lineEnd(byte[] out, int op) {
        if (carriageReturn) {
            out[op++] = '\r';
        }
        out[op++] = '\n';
        return op;
    }
}

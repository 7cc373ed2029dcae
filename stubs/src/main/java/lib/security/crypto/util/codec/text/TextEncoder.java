// Stand-in: adapter under the name the app calls, hands on to commons-codec's Hex.
package lib.security.crypto.util.codec.text;

import org.apache.commons.codec.binary.Hex;

public final class TextEncoder {
    /** 小写十六进制字符串（16 字节 → 32 个字符）。 */
    public static String encode(byte[] b) {
        return Hex.encodeHexString(b);
    }

    private TextEncoder() {
    }
}

// Stand-in: adapter under the name the app calls, hands on to commons-codec's DigestUtils.
package lib.security.crypto.util.codec.key;

import org.apache.commons.codec.digest.DigestUtils;

public final class KeyUtils {
    /** 字符串（UTF-8）的 MD5，16 字节。 */
    public static byte[] digest(String s) {
        return DigestUtils.md5(s);
    }

    private KeyUtils() {
    }
}

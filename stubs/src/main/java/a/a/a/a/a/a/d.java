// Stand-in: adapter under the name the app calls, hands on to commons-codec's Base64.
package a.a.a.a.a.a;

import org.apache.commons.codec.binary.Base64;

public class d {
    /** Base64 解码；也接受 URL 安全的 "-" 和 "_"（StorageUtils 写出的形式）。 */
    public static byte[] a(String s) {
        return Base64.decodeBase64(s);
    }

    /** Base64 编码，一行，不换行。 */
    public static String c(byte[] b) {
        return Base64.encodeBase64String(b);
    }
}

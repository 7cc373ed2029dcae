// Stand-in: adapter under the name the app calls, hands on to commons-codec's DigestUtils.
package a.a.a.a.a.b;

import org.apache.commons.codec.digest.DigestUtils;

public class a_2 {
    /** MD5，16 字节。 */
    public static byte[] a(byte[] b) {
        return DigestUtils.md5(b);
    }
}

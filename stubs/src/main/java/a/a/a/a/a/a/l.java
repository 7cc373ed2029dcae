// Stand-in: adapter under the name the app calls, hands on to commons-codec's StringUtils.
package a.a.a.a.a.a;

import org.apache.commons.codec.binary.StringUtils;

public class l {
    /** 按指定字符集把字节转成字符串。 */
    public static String a(byte[] b, String charset) {
        return StringUtils.newString(b, charset);
    }

    /** 按指定字符集把字符串转成字节。 */
    public static byte[] a(String s, String charset) {
        return StringUtils.getBytesUnchecked(s, charset);
    }
}

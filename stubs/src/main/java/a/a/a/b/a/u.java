// Stand-in: adapter under the name the app calls, hands on to Ant's org.apache.tools.zip.ZipFile.
package a.a.a.b.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class u {
    private final ZipFile zip;

    /** 以 UTF-8 文件名打开压缩包；第二个参数不用。 */
    public u(File file, byte unused) throws IOException {
        zip = new ZipFile(file, "utf-8");
    }

    /** 所有条目，每个都是 s。 */
    public Enumeration<s> b() {
        Vector<s> entries = new Vector<s>();
        for (Enumeration<ZipEntry> en = zip.getEntries(); en.hasMoreElements();) {
            entries.add(new s(en.nextElement()));
        }
        return entries.elements();
    }

    /** 条目内容；交给 Ant 的是它自己的原条目。 */
    public InputStream a(s entry) throws IOException {
        return zip.getInputStream(entry.original);
    }

    /** 关闭压缩包。 */
    public void a() throws IOException {
        zip.close();
    }
}

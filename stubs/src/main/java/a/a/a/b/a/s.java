// Stand-in: adapter under the name the app calls, hands on to Ant's org.apache.tools.zip.ZipEntry.
package a.a.a.b.a;

import org.apache.tools.zip.ZipEntry;

public class s extends ZipEntry {
    /** ZipFile 里的原条目（新建的条目为 null）。 */
    final ZipEntry original;

    public s(String name) {
        super(name);
        original = null;
    }

    /** 包装 ZipFile 读出的条目，保留原条目以便读取内容。 */
    s(ZipEntry entry) {
        super(entry.getName());
        original = entry;
    }
}

// Stand-in: adapter under the name the app calls, hands on to Ant's org.apache.tools.zip.ZipOutputStream.
package a.a.a.b.a;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.tools.zip.ZipOutputStream;

public class aa extends ZipOutputStream {
    public aa(OutputStream out) {
        super(out);
    }

    /** 设置文件名编码。 */
    public void a(String encoding) {
        setEncoding(encoding);
    }

    /** 开始写一个条目。 */
    public void a(s entry) throws IOException {
        putNextEntry(entry);
    }

    /** 写完所有条目（不关闭底层流）。 */
    public void a() throws IOException {
        finish();
    }
}

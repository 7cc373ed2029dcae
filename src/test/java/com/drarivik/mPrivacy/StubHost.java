package com.drarivik.mPrivacy;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * 测试用：在本机回环上启动替身服务器（stubs/server/StubServer.java，默认包，故用反射），
 * 并通过 JVM 的 http 代理设置让应用的请求都到它那里；应用里的地址不变。
 * 作为 JUnit 规则使用：每个测试前在新的临时目录里启动，测试后停下。
 */
public final class StubHost extends TemporaryFolder {
    public File dir;
    private Object server;

    @Override
    protected void before() throws Throwable {
        super.before();
        dir = newFolder("server");
        server = Class.forName("StubServer").getMethod("start", int.class, File.class).invoke(null, 0, dir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getClass().getField("port").getInt(server)));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        try {
            server.getClass().getMethod("stop").invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        super.after();
    }

    /** 服务器记下的某个文件的内容（等它出现，最多 10 秒），没有则为 ""。 */
    public String read(String name) throws Exception {
        File f = new File(dir, name);
        until(f::exists);
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** 让主线程和应用的线程一起跑，直到条件成立（最多 10 秒）。 */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) AppHost.settle(50);
    }
}

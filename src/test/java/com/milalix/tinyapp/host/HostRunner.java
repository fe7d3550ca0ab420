package com.milalix.tinyapp.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import server.BackendServer;

/**
 * Robolectric stands in for Android here; this runner does the host's part around the start:
 * the back end's stand-in beside the device, the app's process named after its package, and,
 * once the application has started, what Host.afterApplication hands it.
 */
public class HostRunner extends RobolectricTestRunner {

    /**
     * Static so every test in the JVM shares one back end, and the users, codes and feedback it
     * holds.
     */
    static BackendServer server;
    private static Process appProcess;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Port 0 lets the system pick a free port. The properties are set once, on first start, before
     * any sandboxed app code reads them.
     */
    public static synchronized BackendServer server() throws java.io.IOException {
        if (server == null) {
            server = BackendServer.start(0);
            // every http:// request goes to the stand-in, whatever host the code names
            System.setProperty("http.proxyHost", "127.0.0.1");
            // The port is known only after the start, so the proxy properties are set after it.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("tinyapp.loginBaseUrl", "http://127.0.0.1:" + server.port() + "/");
            // a bound service is created and hands its own binder, as Android does
            System.setProperty("robolectric.bindRealServices", "true");
        }
        return server;
    }

    /**
     * One process serves every test, so each test's app is handed the same pid.
     */
    private static synchronized int appPid() throws Exception {
        if (appProcess == null) {
            // Android names the app's process after its package; YxtApplication reads that name
            // from /proc/<pid>/cmdline. A process that waits on its input carries the name here.
            appProcess = new ProcessBuilder("bash", "-c", "exec -a com.milalix.sh.ergeshipin cat")
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        }
        // beforeApplication takes an int, so the long pid is narrowed.
        return (int) appProcess.pid();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // the back end runs beside the device, so tests and app share one instance of it; each
        // test gets a sandbox of its own, as each start of the app gets a process of its own
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .doNotAcquireClass(HostRunner.class)
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }

    /**
     * Order matters: the server and its properties come first, beforeApplication runs before super
     * creates the application, and afterApplication runs once it has started.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        server();
        // Host is looked up as the sandbox's own copy and called by reflection, because the
        // runner's copy of Host is a different class.
        Class<?> host = sandbox.bootstrappedClass(Host.class);
        host.getMethod("beforeApplication", int.class).invoke(null, appPid());
        super.beforeTest(sandbox, method, bootstrappedMethod);
        host.getMethod("afterApplication").invoke(null);
    }
}

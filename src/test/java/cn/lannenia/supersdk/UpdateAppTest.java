/*
 * Checks ToolsForUnity.UpdateApp against a local HTTP server that serves 20000 seeded random bytes
 * as the APK. Each test gets its own server on a free port, and range keeps the Range header of
 * the latest request, so a test can tell a fresh download from a resumed one. installed waits for
 * the installer intent and reads the APK back through its content URI to compare every byte.
 */
package cn.lannenia.supersdk;

import static cn.lannenia.supersdk.CustomUnityPlayerActivityTest.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final byte[] apk = new byte[20000];
    /**
     * The resume test puts the first 5000 bytes here beforehand; the bad-hash test expects nothing
     * left here.
     */
    private final File file = new File(app.getFilesDir(), "update.apk");
    private HttpServer server;
    private String url;
    private String md5;
    private String range;

    // Serves the APK, and from the asked offset with 206 when a Range header comes.
    @Before
    public void startServer() throws Exception {
        new Random(7).nextBytes(apk);
        // BigInteger(1, …) reads the digest as positive, and %032x pads to 32 lowercase hex
        // digits, so leading zero bytes are kept.
        md5 = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            range = exchange.getRequestHeaders().getFirst("Range");
            // Strips every non-digit, so "bytes=5000-" gives offset 5000 and a 206 reply carrying
            // 15000 bytes.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
            exchange.getResponseBody().write(apk, from, apk.length - from);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 s, and returns quietly on timeout, so the
        // assertion that follows reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    private void installed() throws Exception {
        Intent[] intent = {null};
        // The one-element array lets the lambda keep the intent it consumed from the
        // started-activity queue.
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, intent[0].getAction());
        assertEquals(ApkProvider.APK_TYPE, intent[0].getType());
        try (InputStream in = app.getContentResolver().openInputStream(intent[0].getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void downloadWithTheRightMd5GoesToTheInstaller() throws Exception {
        ToolsForUnity.UpdateApp(url, md5, "", 0);
        installed();
        assertNull(range);
    }

    @Test
    public void breakPointUpdateResumesAPartialDownload() throws Exception {
        Files.write(file.toPath(), Arrays.copyOf(apk, 5000));
        // With 5000 bytes already on disk the request must ask for "bytes=5000-"; the uppercase
        // hash must still pass, so letter case in the MD5 is not held against it.
        ToolsForUnity.UpdateApp(url, md5.toUpperCase(), "", 1);
        installed();
        assertEquals("bytes=5000-", range);
    }

    @Test
    public void wrongMd5InstallsNothing() throws Exception {
        ToolsForUnity.UpdateApp(url, "00000000000000000000000000000000", "", 0);
        // Waits for the mismatch log before checking, because the download runs on another thread.
        await(() -> logged(AppConstant.LOGTAG, "update error is [md5 mismatch]"));
        assertFalse(file.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

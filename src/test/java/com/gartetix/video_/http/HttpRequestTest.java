/*
 * Tests the static HttpRequest helper. It covers request signing, response decoding for gzip,
 * plain and error status, a multipart upload of several files, and the error path when the server
 * is down. Session data lives in static fields shared by all tests, so resetSession clears them
 * after each one. Tests that need their own listener on the API port stop the shared server first
 * and restart it afterwards.
 */
package com.gartetix.video_.http;

import static com.gartetix.video_.ServerSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.gartetix.video_.R;
import com.gartetix.video_.ServerSupport;
import com.gartetix.video_.activity.SubClassActivity;
import com.gartetix.video_.model.Pic;
import com.gartetix.video_.util.JsonUtil;
import com.gartetix.video_.util.ShareUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @After
    public void resetSession() {
        // Static session state would otherwise carry over into the next test.
        HttpRequest.clear();
        HttpRequest.setPSW(null);
        HttpRequest.setTimeDifference(0);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void encryptSignsSortedEncodedFieldsWithTheSavedLogin() throws Exception {
        HttpRequest.clear();
        ShareUtil.sharedPint(R.string.userid, 77);
        ShareUtil.sharedPint(R.string.tokenid, 12);
        HttpRequest.setSALT("s4lt");
        HttpRequest.setPSW("13800000000");
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The AES key is the 32 hex characters of md5(salt + PSW) taken as UTF-8 bytes, so 32
        // bytes and AES-256. The core token is "core" encrypted with it, and the expected hash
        // uses the plain "core", so the signer has to decrypt the core token with the same key.
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5("s4lt13800000000").getBytes(StandardCharsets.UTF_8), "AES"));
        HttpRequest.setCORETOKEN(Base64.getEncoder().encodeToString(aes.doFinal("core".getBytes(StandardCharsets.UTF_8))));
        // A time difference of 100 seconds is added to the local clock when T is made.
        HttpRequest.setTimeDifference(100);

        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("strName", "张 三");
        // The empty nAge value must be left out of the signed string.
        fields.put("nAge", "");
        fields.put("nPage", "2");
        // The expected T is computed just before the call, and the one-second tolerance covers a
        // second boundary passing in between.
        long now = System.currentTimeMillis() / 1000 + 100;
        TreeMap<String, String> signed = HttpRequest.encryptForGuiWen(fields);

        String t = signed.get("T");
        assertTrue(t, Math.abs(Long.parseLong(t) - now) <= 1);
        assertEquals("12", signed.get("nTokenID"));
        // The hash is md5 of token id, core, T and user id, followed by the non-empty fields in
        // key order joined as key=value with &. URLEncoder turns the space in the name into +.
        assertEquals(md5("12core" + t + "77nPage=2&strName=" + URLEncoder.encode("张 三", "UTF-8")),
                signed.get("strHash"));
    }

    @Test
    public void responsesAreReadGzippedPlainOrAsStatusCode() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gz", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write("{\"strError\":\"中文\"}".getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                bytes.writeTo(out);
            }
        });
        server.createContext("/plain", exchange -> {
            byte[] body = "{\"nFlag\":1,\"strError\":\"中文\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("{\"strError\":\"中文\"}", HttpRequest.dealResponseResult(
                    (HttpURLConnection) new URL(base + "/gz").openConnection()));
            assertEquals("{\"nFlag\":1,\"strError\":\"中文\"}", HttpRequest.dealResponseResult(
                    (HttpURLConnection) new URL(base + "/plain").openConnection()));
            String missing = HttpRequest.dealResponseResult(
                    (HttpURLConnection) new URL(base + "/missing").openConnection());
            // For an error status the status code comes back as text. JsonUtil turns "404" into a
            // result with nFlag 0 and the code as strError.
            assertEquals("404", missing);
            assertEquals(0, JsonUtil.getSimple(missing).getnFlag());
            assertEquals("404", JsonUtil.getSimple(missing).getStrError());
        } finally {
            server.stop(0);
        }
    }

    private static Pic pic(String folder, String content) throws Exception {
        File file = File.createTempFile(folder, ".jpg");
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Pic pic = new Pic();
        pic.setStrFilePath(file.getPath());
        pic.setStrFolderName(folder);
        pic.setStrFileName(file.getName());
        return pic;
    }

    @Test
    public void severalFilesGoInOneMultipartBodyClosedAfterTheLast() throws Exception {
        List<Pic> pics = Arrays.asList(pic("first", "AAAA"), pic("second", "BBBB"));
        // The shared server is stopped to free its port, because the upload goes to the port in
        // api_base_url, where this listener takes over.
        ServerSupport.stopServer();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String[] received = new String[2];
        server.createContext("/", exchange -> {
            received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            received[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            HttpRequest.uploadMutipleFile("User/updateavatar", null, pics);
        } finally {
            server.stop(0);
            ServerSupport.startServer();
        }
        // The boundary is whatever follows "boundary=", which is nine characters, in the request
        // Content-Type. The closing delimiter is "--", the boundary, then "--".
        String close = "--" + received[0].substring(received[0].indexOf("boundary=") + 9) + "--";
        String body = received[1];
        assertTrue(body.endsWith(close + "\r\n"));
        // The closing delimiter appears once and ends the body, so it was written after the last
        // file only, not after each one.
        assertEquals(body.indexOf(close), body.lastIndexOf(close));
        // Parts must appear in list order, each name header before its content.
        assertTrue(body.indexOf("name=\"first\"") < body.indexOf("AAAA"));
        assertTrue(body.indexOf("AAAA") < body.indexOf("name=\"second\""));
        assertTrue(body.indexOf("BBBB") < body.indexOf(close));
    }

    @Test
    public void stoppedServerEndsInTheScreensErrorToast() throws Exception {
        // With the server stopped, the request fails. The screen must show the empty error toast,
        // leave the grid without an adapter and stay open.
        ServerSupport.stopServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubClassActivity.class)
                .putExtra("nCategoryID", 59).putExtra("title", "综艺");
        SubClassActivity activity = Robolectric.buildActivity(SubClassActivity.class, intent).setup().get();
        // The toast is posted after the failed request returns, so the test polls for any toast at
        // all.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) activity.findViewById(R.id.subgv)).getAdapter());
        assertFalse(activity.isFinishing());
        // The shared server is restarted for the tests that follow.
        ServerSupport.startServer();
    }
}

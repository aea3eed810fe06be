package com.vellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalmetor.BpConfigObject;
import com.jalmetor.Dravotec;
import com.sun.net.httpserver.HttpServer;
import com.vellevia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The old login: the network check, then a student signs in and reaches the old home. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private HttpServer server;

    @Before
    public void startSite() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        reply("/www.tutor-site.example/api/config", "{\"latest-version\":{\"build\":1,\"downloadurl\":\"u\",\"releasenote\":\"n\"},"
                + "\"msg-server\":[{\"ip\":\"127.0.0.1\",\"port\":1}],\"grade\":[{\"name\":\"小学\",\"id\":2}],"
                + "\"subject\":[{\"name\":\"数学\",\"id\":1}],\"bad-model-prompt\":{\"bad\":\"b\",\"not-support\":\"n\"},"
                + "\"coop\":[],\"coadv\":[]}");
        server.createContext("/www.tutor-site.example/api/user/login", exchange -> {
            String body = URLDecoder.decode(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
            String answer = body.contains("password=secret") ? "{\"sid\":\"s-1\",\"usertype\":2}" : "{\"error\":\"密码错误\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("fudao.localServer", "http://127.0.0.1:" + server.getAddress().getPort());
        BpConfigObject.getInstance().release();
        Dravotec.globalUserType = 0;
    }

    private void reply(String path, String json) {
        server.createContext(path, exchange -> {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void stopSite() {
        System.clearProperty("fudao.localServer");
        server.stop(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    private LoginActivity login(String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> BpConfigObject.getInstance().isHasConfig());
        ((EditText) activity.findViewById(com.jalmetor.R.id.username)).setText("xiaoming");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(com.jalmetor.R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void aStudentSignsInAndTheOldHomeOpens() {
        LoginActivity activity = login("secret");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DravotecHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Dravotec.isStudent());
        assertEquals("s-1", Dravotec.globalBpSid);
    }

    @Test
    public void aWrongPasswordIsRefused() {
        LoginActivity activity = login("wrong");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals("密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

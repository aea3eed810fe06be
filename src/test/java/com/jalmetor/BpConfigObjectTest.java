package com.jalmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The old client's network check: the site's configuration, loaded at login. */
@RunWith(RobolectricTestRunner.class)
public class BpConfigObjectTest {
    private HttpServer server;
    private volatile int status = 200;
    private volatile String body;

    @Before
    public void startSite() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/www.tutor-site.example/api/config", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("fudao.localServer", "http://127.0.0.1:" + server.getAddress().getPort());
        BpConfigObject.getInstance().release();
    }

    @After
    public void stopSite() {
        System.clearProperty("fudao.localServer");
        server.stop(0);
    }

    private static String config(String coopManufacturer) {
        return "{\"latest-version\":{\"build\":12,\"downloadurl\":\"u\",\"releasenote\":\"n\"},"
                + "\"msg-server\":[{\"ip\":\"10.0.0.1\",\"port\":8001}],"
                + "\"grade\":[{\"name\":\"小学\",\"id\":2},{\"name\":\"初中\",\"id\":7}],"
                + "\"subject\":[{\"name\":\"数学\",\"id\":1}],"
                + "\"bad-model-prompt\":{\"bad\":\"b\",\"not-support\":\"ns\"},"
                + "\"coop\":[{\"manu\":\"" + coopManufacturer + "\",\"model\":\"" + Build.MODEL + "\",\"oid\":6,\"code\":\"c6\"}],"
                + "\"coadv\":[]}";
    }

    private boolean load() {
        final List<Boolean> answers = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        BpConfigObject.getInstance().loadBpConfig(context, answers::add);
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void loadsTheSiteConfigurationAndKnowsACooperationDevice() {
        body = config(Build.MANUFACTURER.toUpperCase());
        assertTrue(load());
        BpConfigObject config = BpConfigObject.getInstance();
        assertTrue(config.isHasConfig());
        assertEquals(12, config.getLastVersionCode());
        assertEquals("[小学, 初中]", config.getGradeMap().keySet().toString());
        assertEquals("10.0.0.1", config.getMsgServers().get(0).ip);
        assertEquals("ns", config.getNotSupportModelPrompt());
        assertTrue(config.isBMY());
        assertEquals(R.drawable.bym_small, config.getCooperationLogoId());

        config.release();
        assertFalse(config.isHasConfig());
    }

    @Test
    public void aDeviceNotInTheCooperationListShowsNoLogo() {
        body = config("other-maker");
        assertTrue(load());
        assertEquals(-1, BpConfigObject.getInstance().getCooperationLogoId());
    }

    @Test
    public void anUnreachableOrIncompleteConfigurationFailsTheCheck() {
        status = 500;
        body = "{}";
        assertFalse(load());
        status = 200;
        body = "{\"msg-server\":[]}";
        assertFalse(load());
        assertFalse(BpConfigObject.getInstance().isHasConfig());
    }
}

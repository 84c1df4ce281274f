/*
 * Drives the habor-mqtt plug-in through UniHost against a mosquitto broker started for each test
 * on a free loopback port. One test walks init, connect, subscribe, publish, unsubscribe,
 * disconnect and reconnect, checking callbacks and the mqtt_connect and mqtt_disconnect global
 * events; the other checks the error answer when no host is given. mosquitto must be on the path.
 */
package com.lannedex.habor.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.lannedex.habor.host.UniHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MqttClientModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Process broker;
    private int port;
    private UniHost host;

    @Before
    public void setUp() throws Exception {
        // Binding port 0 and closing the socket at once yields a free port number for the broker.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File config = folder.newFile("mosquitto.conf");
        // The broker listens on the loopback address only and lets anonymous clients in.
        Files.write(config.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\n").getBytes());
        broker = new ProcessBuilder("mosquitto", "-c", config.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Tries to connect every 50 ms, rethrowing the failure on attempt 101, so the host is only
        // created once the broker accepts connections.
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        host = UniHost.onNewActivity((label, value) -> { });
    }

    @After
    public void tearDown() throws Exception {
        host.destroy();
        // waitFor makes sure the broker has exited before the next test starts another one.
        broker.destroy();
        broker.waitFor();
    }

    private void call(String method, Object... args) throws Exception {
        host.call("habor-mqtt", method, Arrays.asList(args));
    }

    private JSONObject params(String... pairs) {
        JSONObject params = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    private boolean connected() throws Exception {
        call("connected");
        // The connected method answers through its callback with a connected flag.
        return ((JSONObject) host.await("callback connected", 5000)).getBooleanValue("connected");
    }

    @Test
    public void connectsPublishesSubscribesDisconnectsAndReconnects() throws Exception {
        JSONObject init = params("host", "127.0.0.1", "username", "page", "password", "secret");
        init.put("port", port);
        call("initClient", init);
        // The answer is cast to Map rather than JSONObject.
        assertEquals(false, ((java.util.Map<?, ?>) host.await("callback initClient", 5000)).get("error"));
        assertNotNull(host.await("global mqtt_connect", 5000));
        assertEquals(true, connected());

        call("subscribe", params("topic", "habor/test"));
        // The one-second idle gives the subscription time to reach the broker before anything is
        // published.
        host.idle(1000);
        call("publish", params("topic", "habor/test", "payload", "one"));
        call("publish", params("topic", "habor/test", "payload", "two"));
        // Each message arrives as its own "callback subscribe" answer, in publish order, carrying
        // topic and message.
        JSONObject first = (JSONObject) host.await("callback subscribe", 5000);
        assertEquals("habor/test", first.get("topic"));
        assertEquals("one", first.getString("message"));
        assertEquals("two", ((JSONObject) host.await("callback subscribe", 5000)).getString("message"));

        call("unsubscribe", params("topic", "habor/test"));
        host.idle(1000);
        call("publish", params("topic", "habor/test", "payload", "three"));
        // After unsubscribing, no subscribe answer arrives within a second, so await returns null.
        assertNull(host.await("callback subscribe", 1000));

        call("disconnect");
        assertNotNull(host.await("global mqtt_disconnect", 5000));
        assertEquals(false, connected());

        // reconnect is given the credentials again.
        call("reconnect", params("username", "page", "password", "secret"));
        assertNotNull(host.await("global mqtt_connect", 5000));
        assertEquals(true, connected());
    }

    @Test
    public void initClientWithoutHostAnswersError() throws Exception {
        // With a port but no host, initClient answers error true.
        call("initClient", params("port", "1883"));
        assertEquals(true, ((java.util.Map<?, ?>) host.await("callback initClient", 5000)).get("error"));
    }
}

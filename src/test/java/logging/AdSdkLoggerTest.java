/*
 * Checks AdSdkLogger.report against a local JDK HttpServer that records each request's method,
 * Content-Type and body: true sends JSON and false plain text, both as POST in UTF-8, and neither
 * a 500 reply nor a stopped server makes report throw.
 */
package logging;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSdkLoggerTest {
    @Test
    public void reportPostsTheBodyAndNeverThrows() throws Exception {
        List<String> got = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/crash", exchange -> {
            got.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The first request gets 200 and any later one 500; -1 sends no body.
            exchange.sendResponseHeaders(got.size() == 1 ? 200 : 500, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
        try {
            AdSdkLogger.report(url, "{\"a\":1}", true);
            AdSdkLogger.report(url, "text", false);
        } finally {
            server.stop(0);
        }
        AdSdkLogger.report(url, "nobody listens", true);
        assertEquals(List.of("POST application/json; charset=utf-8 {\"a\":1}", "POST text/plain; charset=utf-8 text"), got);
    }
}

/*
 * Serves two lines from a local HttpServer and expects HttpReader.StringReader to join them with
 * the line breaks dropped. Once the server is stopped, the same URL must give the fixed fallback
 * string.
 */
package ez.android.app.lite.gun;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpReaderTest {
	@Test
	public void joinsTheLinesOrGivesTheFixedStringOnFailure() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "first\nsecond\n".getBytes();
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertEquals("firstsecond", new HttpReader().StringReader(url));
		} finally {
			// Stopping in finally frees the port even if the first assertion throws.
			server.stop(0);
		}
		assertEquals("YOUR_ADMOB_PUBLISHER_ID", new HttpReader().StringReader(url));
	}
}

// Stand-in for the ISP lookup server that util.IspFetchTask asks (see the class comment).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the ISP lookup server that util.IspFetchTask asks (http://isp-lookup.example/isp.php,
 * pointed at 127.0.0.1 by stubs/hosts): it answers the GET with the ISP name of the asking
 * address, taken from a small table of address prefixes.
 */
public final class IspLookupServer {

	private static final String[][] TABLE = {
		{ "127.", "Loopback Telecom" },
		{ "10.", "Private Network Provider" },
		{ "192.168.", "Home Router ISP" },
	};

	private final HttpServer server;

	public IspLookupServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/isp.php", IspLookupServer::answer);
	}

	static String ispOf(String address) {
		for (String[] row : TABLE) {
			if (address.startsWith(row[0])) {
				return row[1];
			}
		}
		return "Unknown ISP";
	}

	private static void answer(HttpExchange exchange) throws IOException {
		byte[] body = ispOf(exchange.getRemoteAddress().getAddress().getHostAddress()).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public IspLookupServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new IspLookupServer(args.length > 0 ? Integer.parseInt(args[0]) : 80).start();
	}
}

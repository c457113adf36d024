/*
 * Runs InternetUtil.post against a JDK HttpServer on a free loopback port, freshly started before
 * each test and stopped after. /user decrypts the body with DateSecret and answers with encrypted
 * JSON echoing the sent name. /broken answers 500, and /slow answers only after six seconds. The
 * tests check the result field for success and for the three failure strings.
 */
package com.util.Internet;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.util.MD5.DateSecret;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** InternetUtil against a server on this machine that speaks the DateSecret-encrypted JSON. */
public class InternetUtilTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back to build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// decrypts the request (if any) and answers {"result":"ok","echo":<request's name>} encrypted
		server.createContext("/user", exchange -> {
			try {
				String body = read(exchange);
				JSONObject answer = new JSONObject().put("result", "ok");
				// An empty body comes from post called without JSON. The echo is then empty
				// instead of decrypting nothing.
				answer.put("echo", body.isEmpty() ? "" : new JSONObject(DateSecret.decryptDES(body)).getString("name"));
				reply(exchange, 200, DateSecret.encryptDES(answer.toString()));
			} catch (Exception e) {
				// Any failure to decrypt or parse the request answers 400 with no body.
				reply(exchange, 400, "");
			}
		});
		server.createContext("/broken", exchange -> reply(exchange, 500, ""));
		server.createContext("/slow", exchange -> {
			try {
				// The delay keeps the answer back long enough that post is expected to give up and
				// report a timeout.
				Thread.sleep(6000);
			} catch (InterruptedException e) {
			}
			reply(exchange, 200, "");
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postsEncryptedJsonAndReadsDecryptedAnswer() throws Exception {
		// A non-ASCII name checks that the text survives encryption and UTF-8 in both directions.
		JSONObject answer = InternetUtil.post(new JSONObject().put("name", "张三"), base + "/user");
		assertEquals("ok", answer.getString("result"));
		assertEquals("张三", answer.getString("echo"));

		JSONObject empty = InternetUtil.post(base + "/user");
		assertEquals("ok", empty.getString("result"));
		assertEquals("", empty.getString("echo"));
	}

	@Test
	public void non200AnswerIsConnectionFailed() throws Exception {
		assertEquals("连接失败", InternetUtil.post(new JSONObject(), base + "/broken").getString("result"));
	}

	@Test
	public void unreachableHostIsConnectionError() throws Exception {
		int port;
		// A socket on port 0 is opened and closed at once, leaving a port with no listener, so the
		// connection is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		assertEquals("连接错误", InternetUtil.post(new JSONObject(), "http://127.0.0.1:" + port + "/user").getString("result"));
	}

	@Test
	public void noAnswerInTimeIsTimeout() throws Exception {
		assertEquals("连接超时", InternetUtil.post(base + "/slow").getString("result"));
	}

	private static String read(HttpExchange exchange) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buf = new byte[4096];
		// Reading stops when read returns -1 at the end of the request body.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void reply(HttpExchange exchange, int code, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes("UTF-8");
		// A length of -1 tells HttpServer there is no body, because 0 would mean a chunked body of
		// unknown length.
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		// Closing the response body completes the exchange.
		out.close();
	}
}

// Stand-in for the app's servers: a small HTTP proxy-style server on 127.0.0.1. The JVM's proxy
// properties send every http and https URL of the app here (https via CONNECT and a certificate
// made at start), and Routes answers them from the data files in stubs/data.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

	/** Every https host the code names; the certificate covers them all. */
	static final String[] HTTPS_HOSTS = { "sys.api.example", "sys.api.zzs-service.example", "login.app.example" };
	private static final String PASS = "stubpass";
	private static StubServer instance;

	private final ServerSocket serverSocket;
	private final SSLContext sslContext;
	final Routes routes = new Routes();

	/** Starts the server once per JVM and points the proxy and trust-store properties at it. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (Exception e) {
				throw new IllegalStateException("stub server did not start", e);
			}
		}
		return instance;
	}

	private StubServer() throws Exception {
		File dir = Files.createTempDirectory("stubserver").toFile();
		File keyFile = new File(dir, "stub.p12");
		dir.deleteOnExit();
		keyFile.deleteOnExit();
		new File(dir, "keytool.txt").deleteOnExit();
		StringBuilder san = new StringBuilder("SAN=dns:localhost");
		for (String host : HTTPS_HOSTS) {
			san.append(",dns:").append(host);
		}
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=stub", "-ext", san.toString(), "-keystore", keyFile.getPath(),
				"-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true)
				.redirectOutput(new File(dir, "keytool.txt")).start();
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyFile)) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		String port = String.valueOf(getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("javax.net.ssl.trustStore", keyFile.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		// The default SSL context may already exist; https connections use this one anyway.
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "stubserver");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Replaces one data file's content (e.g. "system.json") for this run. */
	public void put(String dataFile, String content) {
		routes.put(dataFile, content);
	}

	/** Back to the data files, and drops what this run changed (registrations, favourites...). */
	public void reset() {
		routes.reset();
	}

	private void acceptLoop() {
		while (true) {
			try {
				final Socket socket = serverSocket.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "stubserver-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			String[] line = readLine(in).split(" ");
			Map<String, String> headers = readHeaders(in);
			if ("CONNECT".equals(line[0])) {
				String host = line[1].split(":")[0];
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
				SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, 443, true);
				ssl.setUseClientMode(false);
				in = ssl.getInputStream();
				line = readLine(in).split(" ");
				headers = readHeaders(in);
				answer(ssl, line, headers, in, host);
				ssl.close();
			} else {
				answer(socket, line, headers, in, null);
			}
		} catch (Exception e) {
			// the client went away or sent garbage; nothing to answer
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void answer(Socket socket, String[] line, Map<String, String> headers, InputStream in, String host)
			throws IOException {
		Routes.Req req = new Routes.Req();
		req.method = line[0];
		String target = line[1];
		if (target.startsWith("http://") || target.startsWith("https://")) {
			// absolute URL, as a proxy receives it
			int start = target.indexOf("//") + 2;
			int slash = target.indexOf('/', start);
			host = target.substring(start, slash < 0 ? target.length() : slash);
			target = slash < 0 ? "/" : target.substring(slash);
		} else if (host == null) {
			host = headers.get("host");
		}
		req.host = host == null ? "" : host.split(":")[0];
		int q = target.indexOf('?');
		req.path = q < 0 ? target : target.substring(0, q);
		if (q >= 0) {
			parseForm(target.substring(q + 1), req.params);
		}
		byte[] body = readBody(in, headers);
		if (body.length > 0) {
			parseForm(new String(body, "UTF-8"), req.params);
		}
		Routes.Resp resp;
		try {
			resp = routes.handle(req);
		} catch (RuntimeException e) {
			resp = new Routes.Resp(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
		}
		OutputStream out = socket.getOutputStream();
		String head = "HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + resp.type
				+ "\r\nContent-Length: " + resp.body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		out.write(resp.body);
		out.flush();
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		String h;
		while (!(h = readLine(in)).isEmpty()) {
			int colon = h.indexOf(':');
			if (colon > 0) {
				headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
			}
		}
		return headers;
	}

	/**
	 * Only a body announced by Content-Length is read here. A request sent with Transfer-Encoding:
	 * chunked is taken to have no body, so its form fields never reach Routes. An HTTP/1.1 server
	 * has to accept chunked request bodies.
	 */
	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		String length = headers.get("content-length");
		byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
		new DataInputStream(in).readFully(body);
		return body;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c < 0 && line.size() == 0) {
			throw new IOException("connection closed");
		}
		return line.toString("ISO-8859-1");
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println("stub server on 127.0.0.1:" + start().getPort());
		Thread.currentThread().join();
	}
}

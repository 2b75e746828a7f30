// Stand-in for the game's servers: ranking, pay record, local data, gift box, crash report,
// and the notice, banner and charge pages. A small HTTP server on 127.0.0.1 that prints each
// request (method, URL, form fields) and answers the gift box from the gifts it is given.
// The start points the app's HTTP at it as a proxy (http.proxyHost / http.proxyPort).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GameServer implements HttpHandler {
	final HttpServer http;
	/** gifts in DietUtils' format: "10,0,5,0 message", each handed out once */
	final Queue<String> gifts = new ConcurrentLinkedQueue<String>();
	/** "METHOD URL fields", in order */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** a gift, or a file of gifts one a line */
	public void addGifts(String arg) throws IOException {
		File f = new File(arg);
		for (String g : f.isFile() ? Files.readAllLines(f.toPath()) : List.of(arg)) {
			if (!g.isBlank()) gifts.offer(g.trim());
		}
	}

	public void stop() {
		http.stop(0);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		String fields = URLDecoder.decode(body.toString(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
		String url = ex.getRequestURI().toString();
		String line = ex.getRequestMethod() + " " + url + " " + fields;
		requests.add(line);
		System.out.println("server: " + line);

		String res = "OK";
		if (url.contains("gift.aspx")) {
			String g = gifts.poll();
			if (g == null) {
				res = "<div>false</div>";
			} else {
				String[] p = g.split(" ", 2);
				res = "<div>true</div><div>" + p[0] + "</div><div>" + (p.length > 1 ? p[1] : "") + "</div>";
			}
		} else if (url.contains("package_name.asp")) {
			res = "no";
		} else if (ex.getRequestMethod().equals("GET")) {
			res = "<html><body>" + url + "</body></html>";
		}
		byte[] out = res.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** GameServer PORT [GIFT|FILE]... */
	public static void main(String[] args) throws IOException {
		GameServer s = new GameServer(Integer.parseInt(args[0]));
		for (int i = 1; i < args.length; i++) s.addGifts(args[i]);
		System.out.println("server: listening on 127.0.0.1:" + s.port());
	}
}

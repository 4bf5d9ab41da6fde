/*
 * Stand-in for the video host video.filmhost.example, which can't be had here: an HTTP server on a
 * loopback port that answers each GET with the file of that path from the folder it is given, 404
 * where there is none, and prints each request it answers. JDK only.
 *
 * Start: java stubs/VideoHost.java <port, 0 for a free one> <folder>
 * The app reaches it through the JVM's http.proxyHost and http.proxyPort settings.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class VideoHost {

	public static void main(String[] args) throws IOException {
		Path folder = Paths.get(args[1]).toAbsolutePath();
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Path file = folder.resolve(path.substring(1));
			int status = Files.isRegularFile(file) ? 200 : 404;
			System.out.println(exchange.getRequestMethod() + " " + path + " Host: "
					+ exchange.getRequestHeaders().getFirst("Host") + " -> " + status);
			if (status == 200) {
				exchange.sendResponseHeaders(200, Files.size(file));
				try (OutputStream body = exchange.getResponseBody()) {
					Files.copy(file, body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("video host listening on 127.0.0.1:" + server.getAddress().getPort()
				+ ", serving " + folder);
	}
}

/*
 * Starts the video host script in its own JVM on a free loopback port, serving an empty temporary
 * folder, so every request it gets is answered 404. A daemon thread copies each line the process
 * prints into a queue. The test points the JVM's HTTP proxy settings at that port, launches each
 * screen in turn, and takes the next printed line as that screen's request. The proxy settings
 * must be in place before the first launch, and the finally block always clears them and stops the
 * process.
 */
package com.galrizo.onlinefilmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each connected screen's background GET reaches the video host, here the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRequestTest {

	@Test
	public void eachConnectedScreenRequestsItsAddressFromTheVideoHost() throws Exception {
		// Port "0" lets the host pick a free port; the empty folder is why every expected line
		// ends in 404.
		Process host = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/VideoHost.java", "0", Files.createTempDirectory("videos").toString())
				.redirectErrorStream(true).start();
		BlockingQueue<String> printed = new LinkedBlockingQueue<>();
		// Reading on a separate thread keeps the process from blocking on a full output pipe while
		// the test waits on the queue.
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(host.getInputStream()))
				.lines().forEach(printed::add));
		reader.setDaemon(true);
		reader.start();
		try {
			String listening = printed.poll(60, TimeUnit.SECONDS);
			assertTrue(listening, listening.startsWith("video host listening on 127.0.0.1:"));
			System.setProperty("http.proxyHost", "127.0.0.1");
			// Keeps only the digits between the last colon and the comma: "...:40123, serving
			// /tmp/x" becomes "40123".
			System.setProperty("http.proxyPort", listening.replaceAll(".*:(\\d+),.*", "$1"));
			for (String name : Screens.NAMES) {
				Screens.launch(name);
				// Only theghostwalks is expected to request its own file; every other screen is
				// expected to request the same theatomicbrain file.
				String path = name.equals("theghostwalks") ? "/.com.frightmobile.theghostwalks.mp4"
						: "/.com.onlinefilmapp.theatomicbrain.mp4";
				// Each poll takes the next printed line, so requests must arrive one per screen
				// and in launch order.
				assertEquals(name, "GET " + path + " Host: video.filmhost.example -> 404",
						printed.poll(30, TimeUnit.SECONDS));
			}
		} finally {
			// Other tests in the same JVM would otherwise send their HTTP through a port whose
			// process is destroyed just below.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			host.destroy();
		}
	}
}

package com.galrizo.onlinefilmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Window;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilmScreensTest {

	/** Job 1: each screen opens from its launcher entry without a title bar and shows its page. */
	@Test
	public void eachScreenOpensFromItsLauncherEntryWithItsOwnPage() throws Exception {
		for (String name : Screens.NAMES) {
			Activity screen = Screens.launch(name).get();
			assertTrue(name, screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
			assertNotNull(name, screen.findViewById(R.id.scrollview_navigation));
			assertNotNull(name, screen.findViewById(R.id.VideoView));

			String page = shadowOf((WebView) screen.findViewById(R.id.WebView)).getLastLoadedUrl();
			assertEquals("file:///android_asset/html/" + name + ".html", page);
			try (InputStream html = screen.getAssets().open(page.substring("file:///android_asset/".length()))) {
				String text = new String(html.readAllBytes(), StandardCharsets.UTF_8);
				assertTrue(name, text.contains(screen.getTitle()));
			}
		}
	}
}

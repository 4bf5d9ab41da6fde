/*
 * Launches every screen in Screens.NAMES through Robolectric and checks its window, page, video
 * address, progress dialog, no-network behaviour and lifecycle handling. Each test makes a fresh
 * launch per name. Tests that inspect the dialog take ShadowDialog.getLatestDialog, so they depend
 * on that launch having just shown one. Tests that call Screens.disconnect stay without a network
 * for the rest of that method.
 */
package com.galrizo.onlinefilmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.VideoView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilmScreensTest {

	/** Each screen opens from its launcher entry without a title bar and shows its page. */
	@Test
	public void eachScreenOpensFromItsLauncherEntryWithItsOwnPage() throws Exception {
		for (String name : Screens.NAMES) {
			Activity screen = Screens.launch(name).get();
			assertTrue(name, screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
			assertNotNull(name, screen.findViewById(R.id.scrollview_navigation));
			assertNotNull(name, screen.findViewById(R.id.VideoView));

			String page = shadowOf((WebView) screen.findViewById(R.id.WebView)).getLastLoadedUrl();
			assertEquals("file:///android_asset/html/" + name + ".html", page);
			// Dropping the asset URL prefix leaves the asset path, here html/overwhelmed.html,
			// which the asset manager can open.
			try (InputStream html = screen.getAssets().open(page.substring("file:///android_asset/".length()))) {
				String text = new String(html.readAllBytes(), StandardCharsets.UTF_8);
				// The screen's title must appear somewhere in its page text.
				assertTrue(name, text.contains(screen.getTitle()));
			}
		}
	}

	/** Connected, each screen streams its own film behind a dialog until it is prepared. */
	@Test
	public void eachScreenStreamsItsOwnFilmWhenConnected() throws Exception {
		// Paired with Screens.NAMES by index, so both arrays must keep the same order and length.
		// Index 0, overwhelmed, expects the first file.
		String[] videos = { ".studioa.overwhelmed.mp4", ".trailer.discoveringdreams.paramnesia.mp4",
				".com.studiob.recalculating.mp4", ".com.onlinefilmapp.theatomicbrain.mp4",
				".com.frightmobile.thebrainthatwouldntdie.mp4", ".com.frightmobile.thecabinetofdrcaligari.mp4",
				".com.frightmobile.thecorpsevanishes.mp4", ".com.onlinefilmapp.thecreepingterror.mp4",
				".com.frightmobile.theghostwalks.mp4" };
		for (int i = 0; i < Screens.NAMES.length; i++) {
			Activity screen = Screens.launch(Screens.NAMES[i]).get();
			VideoView video = screen.findViewById(R.id.VideoView);
			// Each expected address is the host prefix followed directly by the file name, which
			// itself starts with a dot.
			assertEquals("http://video.filmhost.example/" + videos[i], shadowOf(video).getVideoURIString());
			// Reads the private controller field by reflection, because the test needs to confirm
			// that a media controller was attached.
			assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));
			// The cast assumes the latest dialog is the ProgressDialog this launch showed.
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Getting Video", shadowOf(dialog).getMessage().toString());
			assertFalse(video.isPlaying());

			// Robolectric never prepares media, so the test calls the screen's listener itself
			// with a null player. The listener must therefore not use its MediaPlayer argument.
			shadowOf(video).getOnPreparedListener().onPrepared(null);
			assertFalse(dialog.isShowing());
			assertTrue(video.isPlaying());
			// Masks the window flags to test the fullscreen bit alone.
			assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		}
	}

	/** The dialog goes when the video fails to prepare, or when the screen is left first. */
	@Test
	public void eachScreenDismissesItsDialogWhenTheVideoFailsOrTheScreenIsLeft() throws Exception {
		for (String name : Screens.NAMES) {
			VideoView video = Screens.launch(name).get().findViewById(R.id.VideoView);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Reports a failure with the unknown-error code and an extra of 0, without the player
			// ever being prepared.
			shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			assertFalse(name, dialog.isShowing());

			// A second launch of the same screen is left at once, with no prepare or error. The
			// latest dialog is then this launch's own dialog.
			Screens.launch(name).pause().stop().destroy();
			assertFalse(name, ShadowDialog.getLatestDialog().isShowing());
		}
	}

	/** With no network, each screen says so and hides its video. */
	@Test
	public void eachScreenHidesItsVideoWithNoNetwork() throws Exception {
		// Stays disconnected for every launch in this method.
		Screens.disconnect();
		for (String name : Screens.NAMES) {
			Activity screen = Screens.launch(name).get();
			// The match is exact, including the trailing space.
			assertEquals("no internet connection? No video ", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, screen.findViewById(R.id.VideoView).getVisibility());
			// Without the reset, a screen that showed no toast would still pass on the previous
			// screen's text.
			ShadowToast.reset();
		}
	}

	/** Leaving pauses a playing video, coming back resumes it, and destroying stops it. */
	@Test
	public void eachScreenPausesResumesAndStopsItsVideo() throws Exception {
		for (String name : Screens.NAMES) {
			ActivityController<? extends Activity> controller = Screens.launch(name);
			ShadowVideoView video = shadowOf((VideoView) controller.get().findViewById(R.id.VideoView));
			// Preparing first starts playback, so the pause below has a playing video to act on.
			video.getOnPreparedListener().onPrepared(null);
			controller.pause();
			assertEquals(name, ShadowVideoView.PAUSE, video.getCurrentVideoState());
			controller.resume();
			assertEquals(name, ShadowVideoView.RESUME, video.getCurrentVideoState());
			controller.pause().stop().destroy();
			assertEquals(name, ShadowVideoView.STOP, video.getCurrentVideoState());
		}
		// With no network the video is hidden, and this pass only requires the lifecycle steps to
		// run without throwing.
		Screens.disconnect();
		for (String name : Screens.NAMES) {
			Screens.launch(name).pause().resume().pause().stop().destroy();
		}
	}
}

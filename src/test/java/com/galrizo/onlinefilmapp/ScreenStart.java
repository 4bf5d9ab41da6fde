package com.galrizo.onlinefilmapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.VideoView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric, standing in for the device, opens the screen named by -Dscreen through
 * its launcher entry, with no network when -Dnetwork=off, lets the player report prepared and
 * prints what the screen shows. Run by name only: mvn test -Dtest=ScreenStart -Dscreen=overwhelmed
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStart {

	@Test
	public void start() throws Exception {
		// Must come before launch, because the toast and the hidden video are expected as the
		// screen starts.
		if ("off".equals(System.getProperty("network"))) {
			Screens.disconnect();
		}
		// Falls back to overwhelmed when -Dscreen is not given.
		Activity screen = Screens.launch(System.getProperty("screen", "overwhelmed")).get();
		VideoView video = screen.findViewById(R.id.VideoView);
		// May be null when the screen showed no dialog; the print below allows for that.
		Dialog dialog = ShadowDialog.getLatestDialog();

		System.out.println("screen:  " + screen.getTitle() + " (" + screen.getLocalClassName() + ")");
		System.out.println("page:    " + shadowOf((WebView) screen.findViewById(R.id.WebView)).getLastLoadedUrl());
		System.out.println("video:   " + shadowOf(video).getVideoURIString());
		System.out.println("dialog:  " + (dialog == null ? "none"
				: shadowOf((ProgressDialog) dialog).getMessage() + (dialog.isShowing() ? " (showing)" : "")));
		System.out.println("toast:   " + ShadowToast.getTextOfLatestToast());

		MediaPlayer.OnPreparedListener player = shadowOf(video).getOnPreparedListener();
		// Skipped when the screen set no prepared listener.
		if (player != null) {
			player.onPrepared(null);
			System.out.println("player reports prepared; dialog " + (dialog.isShowing() ? "showing" : "dismissed")
					+ ", fullscreen " + ((screen.getWindow().getAttributes().flags
							& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0));
		}
		System.out.println("video:   " + (video.getVisibility() == VideoView.GONE ? "gone"
				: video.isPlaying() ? "playing" : "not playing"));

		// The background request runs on AsyncTask's pool; the start ends once it is answered.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Polls every 100 ms and gives up after 300 tries, i.e. 30 seconds. Both pool counts are
		// approximate, so the loop may end on the cap.
		for (int wait = 0; pool.getCompletedTaskCount() < pool.getTaskCount() && wait < 300; wait++) {
			Thread.sleep(100);
		}
	}
}

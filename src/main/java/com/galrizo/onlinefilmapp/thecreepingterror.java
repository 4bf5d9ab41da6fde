/*
 * Activity that renders a bundled HTML description in a WebView and, when online, streams a video
 * into a VideoView fitted with a MediaController. onCreate checks connectivity. If a network is
 * up, it starts a background HTTP request and shows a progress dialog that the prepared and error
 * listeners close. If not, a toast appears and the VideoView is hidden. The pause, resume and
 * destroy callbacks drive that same VideoView, and onDestroy also dismisses any dialog.
 */
package com.galrizo.onlinefilmapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class thecreepingterror extends Activity {

	private static final String TAG = "thecreepingterror";

	WebView webview;
	ScrollView scrollview;
	VideoView videoview;
	/**
	 * Only the connected branch creates it, so onDestroy must allow for null.
	 */
	ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called ahead of setContentView, since features cannot be requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// setSystemUiVisibility is present only above GINGERBREAD_MR1; below that the system bars
		// are not dimmed.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}

		setContentView(R.layout.standard_layout);

		webview = findViewById(R.id.WebView);
		webview.setWebChromeClient(new WebChromeClient());
		String pageURL = "file:///android_asset/html/" + TAG + ".html";
		webview.loadUrl(pageURL);

		// Only the background request hits this address; the stream plays VideoURL.
		String stringUrl = "http://video.filmhost.example/.com.onlinefilmapp.theatomicbrain.mp4";

		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// The null check must precede isConnected, as getActiveNetworkInfo returns null with no
		// active network.
		if (networkInfo != null && networkInfo.isConnected()) {
			// Network work cannot run on the main thread, hence the AsyncTask; the video setup
			// proceeds in parallel.
			new DownloadWebpageTask().execute(stringUrl);
			videoview = findViewById(R.id.VideoView);
			// Shown until onPrepared, onError or onDestroy dismisses it.
			pDialog = new ProgressDialog(thecreepingterror.this);
			pDialog.setMessage("Getting Video");
			pDialog.setIndeterminate(true);
			pDialog.show();
			try {
				MediaController mediacontroller = new MediaController(this);
				mediacontroller.setAnchorView(videoview);
				// Get the URL from String VideoURL
				Uri video = Uri.parse(VideoURL);
				videoview.setMediaController(mediacontroller);
				videoview.setVideoURI(video);

			} catch (Exception e) {
				e.printStackTrace();
			}

			videoview.requestFocus();
			videoview.setOnPreparedListener(new OnPreparedListener() {
				// Close the progress bar and play the video
				public void onPrepared(MediaPlayer mp) {
					pDialog.dismiss();
					videoview.start();
					// The status bar is hidden only once playback is under way.
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			});
			videoview.setOnErrorListener(new OnErrorListener() {
				// Returning false still lets VideoView tell the user that the video failed.
				public boolean onError(MediaPlayer mp, int what, int extra) {
					pDialog.dismiss();
					return false;
				}
			});
		} else {
			Toast.makeText(
					thecreepingterror.this,
					"no internet connection? No video ",
					Toast.LENGTH_LONG).show();
			// Needed offline too, because onPause and onResume use videoview unguarded.
			videoview = findViewById(R.id.VideoView);
			videoview.setVisibility(View.GONE);

		}

	}// end of onCreate

	/**
	 * Instance field set during construction, so onCreate can parse it even though it is declared
	 * later.
	 */
	String VideoURL = "http://video.filmhost.example/.com.onlinefilmapp.thecreepingterror.mp4";

	// Load url from the web
	private String downloadURL(String myurl) throws IOException {
		// Returned as is when the try throws, since all exceptions are caught silently; the result
		// is always a fixed string.
		String result = "Listing Catch";
		try {
			// Make a URL to the web page
			URL url1 = new URL(myurl);

			// Get the connection
			HttpURLConnection urlConn1 = (HttpURLConnection) url1
					.openConnection();

			// Values are milliseconds: 10 s for reads, 15 s for the connection.
			urlConn1.setReadTimeout(10000);
			urlConn1.setConnectTimeout(15000);
			urlConn1.setRequestMethod("GET");
			urlConn1.setDoInput(true);

			// Connect to our url
			urlConn1.connect();

			// Reading the status code waits for the reply; the code is thrown away.
			urlConn1.getResponseCode();
			urlConn1.disconnect();
			result = "I'm putting something here for no reason";

		} catch (Exception ex) {
		}

		return result;
	}

	public class DownloadWebpageTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... urls) {

			// urls comes from the execute() call: urls[0] is the url.
			try {
				return downloadURL(urls[0]);
			} catch (IOException e) {
				return "Unable to retrieve web page. URL may be invalid.";
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only when playing, so buffering or stopped playback is untouched.
		if (videoview.isPlaying()) {
			videoview.pause();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An open dialog would leak its window once the activity is destroyed, so it is dismissed
		// here.
		if (pDialog != null) {
			pDialog.dismiss();
		}
		if (videoview != null) {
			// Lets go of the view's media player.
			videoview.stopPlayback();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		videoview.resume();

	}

}

package com.galrizo.onlinefilmapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Activity that shows a local HTML page above a streamed video and rearranges the two views when
 * the screen rotates.
 */
public class paramnesia extends Activity 
{
	WebView webview;
	VideoView videoview;
	ScrollView scrollview;
	/**
	 * Stream address handed to the VideoView.
	 */
	String VideoURL = "http://video.filmhost.example/.trailer.discoveringdreams.paramnesia.mp4";
	ProgressDialog pDialog;
	
	
	private static final String TAG = "paramnesia";
		
		
	/**
	 * The window feature is requested before setContentView, because Android rejects
	 * requestWindowFeature once content has been added.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   // hides the title bar
        
    		/*
    		 * dims the system ui for API above 10
    		 */
    		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
    			// Low profile dims the status and navigation bars, and the flag exists only from
    			// API 11 on, which is why it is guarded by the version check.
    			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    		}
    		
        setContentView(R.layout.standard_layout);

        
        //Web view
        
        webview = findViewById(R.id.WebView);
        
        // A WebChromeClient lets the page use browser UI hooks such as JavaScript dialogs and
        // progress; without it WebView ignores them.
        webview.setWebChromeClient(new WebChromeClient());
        String pageURL = "file:///android_asset/html/paramnesia.html";
        webview.loadUrl(pageURL);
        
        /*
         * a fixed video url is requested in the background when a connection is available
         */
       
        String stringUrl = "http://video.filmhost.example/.com.onlinefilmapp.theatomicbrain.mp4";
        
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
        {
        	// Fire-and-forget request on a background thread. Its result is never read, and
        	// playback does not wait for it.
        	new DownloadWebpageTask().execute(stringUrl);
        	
        	// videoview is assigned in both branches, so onPause, onResume and changeUI always
        	// find it set once onCreate has run.
        	videoview = findViewById(R.id.VideoView);
        	pDialog = new ProgressDialog(this);
        	pDialog.setMessage("Getting Video");
        	pDialog.setIndeterminate(true);
        	// The indeterminate dialog stays up until onPrepared, onError or onDestroy dismisses it.
        	pDialog.show();
        	try  // try/catch to collect video from URL
        	{
        		MediaController mediacontroller = new MediaController(this);
        		mediacontroller.setAnchorView(videoview);
        		Uri video = Uri.parse(VideoURL);
        		videoview.setMediaController(mediacontroller);
        		videoview.setVideoURI(video);
        	} catch (Exception e){
        		e.printStackTrace();
        	}
        	
        	videoview.requestFocus();
        		// Playback and fullscreen wait for preparation, because start() before the stream
        		// is prepared would only queue the request.
        		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
        		
        	@Override
        	public void onPrepared(MediaPlayer mp)
        	{
        		// The dialog is dismissed first so it does not cover the video once playback
        		// begins.
        		pDialog.dismiss();
        		videoview.start();
        		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
             		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	}
       	
        	});
        	
        	videoview.setOnErrorListener(new MediaPlayer.OnErrorListener(){
        		
        	@Override
        	public boolean onError(MediaPlayer mp, int what, int extra)
        	{
        		// Returning false still lets VideoView tell the user that the video failed.
        		pDialog.dismiss();
        		return false;
        	}
        	
        	});
        } else {
        	// display inet error;
        	Toast.makeText(this, "no internet connection? No video ", Toast.LENGTH_LONG).show();
        	videoview = findViewById(R.id.VideoView);
            videoview.setVisibility(View.GONE);
        	}
    }
    // Given a URL, establishes an HttpUrlConnection and requests
    // the response code; returns a placeholder string.
    private String downloadURL(String myurl) throws IOException 
   {
	   // Returned when any step throws, because the catch below swallows every exception,
	   // including a malformed URL or a timeout.
	   String output = "Listing Catch";
    	try {
    		URL url = new URL(myurl);
    		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    		// If no data arrives for 10 s the read fails; the connect attempt gives up after 15 s.
    		conn.setReadTimeout(10000 /* milliseconds */);
    		conn.setConnectTimeout(15000 /* milliseconds */);
        	conn.setRequestMethod("GET");
        	conn.setDoInput(true);
        	
        	conn.connect();
           
           // getResponseCode sends the request and waits for the status line. The status is
           // discarded, and the body is never read.
           conn.getResponseCode();
           conn.disconnect();
          
           
           output = "I'm putting something here for no reason";
    	} catch (Exception e) {
    	}
          
          return output;
   }

    
    
    @Override
     protected void onPause() 
    {
        super.onPause();
        // videoview is set in onCreate on both branches, so it is non-null here.
        if (videoview.isPlaying()){
        videoview.pause();
         }

     }
     // release the media player in onDestroy()

     @Override
     protected void onDestroy()
     {
         super.onDestroy();
         if (pDialog != null)
         {
             pDialog.dismiss();
         }
         if (videoview != null)
         {
             videoview.stopPlayback();
         }
     }

     @Override
     protected void onResume()
     {
         super.onResume();
         // Resumes the VideoView after onPause; with no URI set, as in the offline branch, there
         // is nothing to resume.
         videoview.resume();
     }
    
    
    /**
     * handling configuration changes  for rotation (event triggering ui changes)
     */
     @Override
     public void onConfigurationChanged(final Configuration newConfig){

    	 super.onConfigurationChanged(newConfig);
    	 // Recomputes the layout for the new rotation.
    	 changeUI();
     }
     /**
      * Sizes the video to the full display and shows the navigation scroll view only in the
      * unrotated orientation.
      */
     public void changeUI(){
    	 Display getOrient = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	 // getRotation returns one of the Surface.ROTATION_ values. ROTATION_180 matches no case,
    	 // so the layout is left as it was.
    	 int orientation = getOrient.getRotation();
    	 Display display = getWindowManager().getDefaultDisplay();
    	 Point size = new Point();
    	 // getSize reports the size after rotation, e.g. 800x480 in landscape on a 480x800 screen.
    	 display.getSize(size);
    	 int width = size.x;
    	 int height = size.y;

    	 videoview = findViewById(R.id.VideoView);
    	 // Fresh params each call, so rules from an earlier rotation never carry over.
    	 RelativeLayout.LayoutParams videoviewlp = new RelativeLayout.LayoutParams(width, height);
    	scrollview = findViewById(R.id.scrollview_navigation);
    	 switch(orientation){
    	 	case Surface.ROTATION_0: // Ui shift for the unrotated orientation
    	 		scrollview.setVisibility(View.VISIBLE);
    	 		// RelativeLayout.TRUE marks verb-only rules that take no anchor view.
    	 		videoviewlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    			videoview.setLayoutParams(videoviewlp);
    			videoview.invalidate();
    	 	break;
    	 
    	 	case Surface.ROTATION_90: // Ui shift for 90 degree rotation
    	 		scrollview.setVisibility(View.GONE);
    	 		// ALIGN_TOP with TRUE names no anchor view, so in effect only CENTER_VERTICAL
    	 		// positions the video.
    	 		videoviewlp.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
    			videoviewlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    			videoview.setLayoutParams(videoviewlp);
    			videoview.invalidate();
    	 	break;
    	 
    	 	case Surface.ROTATION_270: // Same ui and shift as ROTATION_90, for the second landscape side.
    	 		scrollview.setVisibility(View.GONE);
    	 		videoviewlp.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
    			videoviewlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    			videoview.setLayoutParams(videoviewlp);
    			videoview.invalidate();
    	 	break;	
    	 }
    	 
     }

    /**
     * using AsyncTask to run downloadURL on a background thread;
     * the result is not used.
     */
    	
    	public class DownloadWebpageTask extends AsyncTask<String, Void, String> 
    	   {
    		/**
    		 * downloadURL catches its own exceptions, so output normally becomes its return value
    		 * rather than this text.
    		 */
    		@Override
    		protected String doInBackground(String... urls) 
    		   {
    			 // urls comes from the execute() call: urls[0] is the url.
    		        
    				String output = "Unable to retrieve web page. URL may be invalid.";
    		      
    		        try 
    		              {
    		                   // Only the first URL passed to execute is used; any others are
    		                   // ignored.
    		                   output = downloadURL(urls[0]);
    		              } 
    		            catch (IOException e) 
    		            {
    		            }
    		           return output;
    		   }
    		 
    	   }

}

package com.galrizo.onlinefilmapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the film screens as the launcher does: through the MAIN / LAUNCHER entries of the
 * manifest.
 */
class Screens {

	/**
	 * Each name is an Activity's simple class name in the app package. FilmScreensTest's videos
	 * array follows this order.
	 */
	static final String[] NAMES = { "overwhelmed", "paramnesia", "recalculating", "theatomicbrain",
			"thebrainthatwouldntdie", "thecabinetofdrcaligari", "thecorpsevanishes",
			"thecreepingterror", "theghostwalks" };

	/** Finds the launcher entry of the named screen and takes its Activity to resumed. */
	static ActivityController<? extends Activity> launch(String name) throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
			// Compares fully qualified names, so a name must equal the Activity's simple name
			// exactly, case included.
			if (entry.activityInfo.name.equals(app.getPackageName() + "." + name)) {
				Class<? extends Activity> screen = Class.forName(entry.activityInfo.name)
						.asSubclass(Activity.class);
				// Names the component explicitly, so the started Activity gets the launcher Intent
				// aimed at itself.
				launcher.setClassName(app, entry.activityInfo.name);
				// setup() takes the Activity through create, start, resume and visible.
				return Robolectric.buildActivity(screen, launcher).setup();
			}
		}
		// An unknown name ends here rather than returning null.
		throw new IllegalArgumentException("no launcher entry for " + name);
	}

	/** Takes the active network away, as on a device with no connection. */
	static void disconnect() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info set, getActiveNetworkInfo returns null.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}
}

/*
 * For three screens, turns the display to landscape and back to portrait through a configuration
 * change, then checks the navigation visibility and the video's RelativeLayout parameters on each
 * side. The helper sets the display rotation before delivering the changed configuration, and it
 * reads the video's parameters only after the screen has handled the change. assertSame shows that
 * the change reached the existing activity instead of recreating it.
 */
package com.galrizo.onlinefilmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The screens that handle rotation themselves lay out again for each side. */
@RunWith(RobolectricTestRunner.class)
public class RotationTest {

	@Test
	public void rotationHidesTheNavigationAndGivesTheVideoTheDisplay() throws Exception {
		// Only these three screens are checked for rotation.
		for (String name : new String[] { "overwhelmed", "paramnesia", "recalculating" }) {
			ActivityController<? extends Activity> controller = Screens.launch(name);
			Activity screen = controller.get();
			Display display = screen.getWindowManager().getDefaultDisplay();

			RelativeLayout.LayoutParams video = turn(controller, display, Surface.ROTATION_90,
					Configuration.ORIENTATION_LANDSCAPE);
			// Robolectric recreates the activity unless its manifest entry handles the change, so
			// the same instance proves the screen lays itself out again.
			assertSame(name, screen, controller.get());
			assertEquals(name, View.GONE, screen.findViewById(R.id.scrollview_navigation).getVisibility());
			// In landscape the video must be exactly as large as the display reports.
			Point size = new Point();
			display.getSize(size);
			assertEquals(name, size.x, video.width);
			assertEquals(name, size.y, video.height);
			// getRules is indexed by rule verb; RelativeLayout.TRUE marks a set rule and 0 an
			// unset one.
			assertEquals(name, RelativeLayout.TRUE, video.getRules()[RelativeLayout.CENTER_VERTICAL]);

			video = turn(controller, display, Surface.ROTATION_0, Configuration.ORIENTATION_PORTRAIT);
			assertEquals(name, View.VISIBLE, screen.findViewById(R.id.scrollview_navigation).getVisibility());
			assertEquals(name, RelativeLayout.TRUE, video.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
			// Back in portrait, the centring rule must be cleared, not just joined by the top
			// alignment.
			assertEquals(name, 0, video.getRules()[RelativeLayout.CENTER_VERTICAL]);
		}
	}

	/**
	 * Rotates the display, sends a configuration with the given orientation, and returns the
	 * video's layout parameters after the screen has handled the change.
	 */
	private static RelativeLayout.LayoutParams turn(ActivityController<? extends Activity> controller,
			Display display, int rotation, int orientation) {
		// Set first, so that code reading the display rotation during the change sees the new
		// side.
		shadowOf(display).setRotation(rotation);
		// Works on a copy, which leaves the resources' current configuration unchanged until
		// configurationChange applies the new one.
		Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
		turned.orientation = orientation;
		controller.configurationChange(turned);
		// Read after the change, because the screen may install new parameters instead of editing
		// the old ones.
		return (RelativeLayout.LayoutParams) controller.get().findViewById(R.id.VideoView).getLayoutParams();
	}
}

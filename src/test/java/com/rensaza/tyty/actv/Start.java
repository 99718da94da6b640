/*
 * Walks the app as a user would, starting from the launcher intent in the manifest and printing
 * the elapsed time, class and header title of each screen. Only the splash is waited on for a
 * follow-up screen, so the run ends at the first screen that is not the splash.
 */
package com.rensaza.tyty.actv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** Starts the app from the manifest's launcher and prints each screen that it reaches: mvn test -Dtest=Start [-Dappid=..] */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Without the local server the app's requests would have nowhere to go.
		StandIn.start();
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Passing -Dappid adds the extra that makes the splash request an ad; without it the
		// splash moves on at once.
		if (System.getProperty("appid") != null) {
			intent.putExtra("appid", System.getProperty("appid"));
		}
		long begin = System.currentTimeMillis();
		Activity screen = null;
		while (intent != null) {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			screen = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
			TextView title = screen.findViewById(R.id.header_title_tv);
			// Screens whose layout has no header_title_tv print "(none)".
			System.out.printf("[%.1f s] screen %s, title: %s%n", (System.currentTimeMillis() - begin) / 1000.0,
					type.getSimpleName(), title == null ? "(none)" : title.getText());
			// Cleared so that the walk stops unless the splash starts another screen.
			intent = null;
			// Polls up to 100 times at 100 ms, so about 10 s, idling the main looper each time;
			// for any other screen the loop body never runs.
			for (int i = 0; i < 100 && intent == null && screen instanceof AdniallSlashActivity; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(screen).getNextStartedActivity();
			}
		}
	}
}

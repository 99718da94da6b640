/*
 * Drives the app's screens under Robolectric against the local HTTP server that StandIn starts,
 * checking which screen each tap, back press or delay opens. The helpers build an activity through
 * setup(), pump the main looper while polling for a condition, and take the next started intent.
 * Taking an intent consumes it, so each opened call sees only screens started since the previous
 * one. The splash tests read StandIn.requests to confirm that the impression and click reports
 * reached the server.
 */
package com.rensaza.tyty.actv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensaza.tyty.actv.sqlite.UserDBManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	@Before
	public void startStandIn() throws Exception {
		// Runs before every test, but StandIn.start creates the server and the https handler only
		// on its first call in the JVM.
		StandIn.start();
	}

	/** A splash started with the appid, once it shows its ad or opens another screen. */
	private static AdniallSlashActivity splash(String appid) throws InterruptedException {
		// With an appid extra the splash fetches an ad; without one, startWithoutAppidOpensMain
		// expects it to open Main at once.
		Intent intent = new Intent().putExtra("appid", appid);
		AdniallSlashActivity splash = Robolectric.buildActivity(AdniallSlashActivity.class, intent).setup().get();
		// Returns once the skip text is visible (the ad was shown) or a screen was started (no
		// ad). peek leaves that intent queued, so a later opened call still finds it.
		await(() -> splash.findViewById(R.id.jump_textview).getVisibility() == View.VISIBLE
				|| shadowOf(splash).peekNextStartedActivity() != null);
		return splash;
	}

	/** Runs the main looper until done, for 10 s at most; whether it is done. */
	private static boolean await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms give 10 s. Sleeping lets other threads progress, and idle()
		// runs whatever has been posted to the main looper by then.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Rechecks after the loop, so false means the 10 s ran out; splash ignores this result and
		// lets its caller's assertions fail instead.
		return done.getAsBoolean();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen that the activity opened last, or null. */
	private static Class<?> opened(Activity activity) throws Exception {
		// getNextStartedActivity removes the intent from Robolectric's queue, unlike
		// peekNextStartedActivity.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Needs an explicit component, so intents such as ACTION_VIEW are checked with
		// getNextStartedActivity directly in adLinkIsReportedAndOpened.
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	private static Class<?> click(Activity activity, int id) throws Exception {
		// performClick runs the listener synchronously, so the started screen is already queued
		// when opened reads it.
		activity.findViewById(id).performClick();
		return opened(activity);
	}

	private static void storeUser(String token) {
		UserDBManager db = new UserDBManager(RuntimeEnvironment.getApplication());
		// The table name is spelled out here rather than taken from Constant.TABLE_USER, so the
		// two must match. Opening for writing creates the table through onCreate if it does not
		// exist yet.
		db.getWritableDatabase().execSQL("INSERT INTO user (token) VALUES (?)", new Object[] { token });
		db.close();
	}

	@Test
	public void startWithoutAppidOpensMain() throws Exception {
		assertEquals(MainActivity.class, opened(open(AdniallSlashActivity.class)));
	}

	@Test
	public void skipAndBackLeaveTheSplash() throws Exception {
		// The ad is shown before the skip click, so the click is tested on a live splash.
		AdniallSlashActivity splash = splash("1");
		assertEquals(MainActivity.class, click(splash, R.id.jump_textview));
		// After the skip, a back press must still lead to Main.
		splash.onBackPressed();
		assertEquals(MainActivity.class, opened(splash));
		// A later message 2 on the splash's handler must start nothing more, so Main is not opened
		// a second time.
		splash.handler.sendEmptyMessage(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(opened(splash));
	}

	@Test
	public void splashShowsTheAdThenOpensMain() throws Exception {
		AdniallSlashActivity splash = splash("2");
		assertEquals(View.VISIBLE, splash.findViewById(R.id.jump_textview).getVisibility());
		// The ad-shown time is taken here, right after the skip text is confirmed visible.
		long shown = System.currentTimeMillis();
		WebView ad = splash.findViewById(R.id.webView1);
		// The WebView holds the adm HTML from the api.m answer, which contains the landing link.
		assertTrue(shadowOf(ad).getLastLoadData().data.contains("<a href="));
		// The imgtracking URL must be requested, which StandIn records as /show?adid=2.
		assertTrue(await(() -> StandIn.requests.contains("/show?adid=2")));
		assertNull(opened(splash));
		// The splash must wait at least 4.5 s after the ad appears before opening Main; await's 10
		// s limit leaves room for that.
		await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertTrue(System.currentTimeMillis() - shown >= 4500);
		assertEquals(MainActivity.class, opened(splash));
	}

	@Test
	public void savedShareIpReplacesTheDeviceIp() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("share_ip", "192.0.2.7").commit();
		splash("5");
		// The ad request must carry adid first and the saved share_ip as a middle ip parameter in
		// place of the device address.
		assertTrue(StandIn.requests.stream().anyMatch(r -> r.startsWith("/api.m?adid=5&") && r.contains("&ip=192.0.2.7&")));
	}

	@Test
	public void splashWithoutAnAnswerOpensMainAtOnce() throws Exception {
		// Points the JVM proxy at port 1, so the ad request fails. setProperty returns the
		// previous value, which the finally block restores for the tests that follow.
		String port = System.setProperty("http.proxyPort", "1");
		try {
			AdniallSlashActivity splash = splash("3");
			assertEquals(MainActivity.class, opened(splash));
			// With no ad, the skip text never becomes visible.
			assertEquals(View.GONE, splash.findViewById(R.id.jump_textview).getVisibility());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void adLinkIsReportedAndOpened() throws Exception {
		AdniallSlashActivity splash = splash("4");
		WebView ad = splash.findViewById(R.id.webView1);
		// An http link tapped in the ad must open as a browsable ACTION_VIEW intent and send the
		// thclkurl report.
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://ad.example/landing");
		Intent view = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://ad.example/landing"), view.getData());
		assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertTrue(await(() -> StandIn.requests.contains("/click?adid=4")));
		// A download started in the ad must also be handed to another app through its URL.
		shadowOf(ad).getDownloadListener().onDownloadStart("http://ad.example/app.apk", "", "", "", 1);
		assertEquals(Uri.parse("http://ad.example/app.apk"), shadowOf(splash).getNextStartedActivity().getData());
		// From here on, Robolectric makes startActivity throw when nothing resolves the intent.
		// The market link and the repeated download therefore check that the splash survives links
		// that no app can open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "market://details?id=app");
		shadowOf(ad).getDownloadListener().onDownloadStart("http://ad.example/app.apk", "", "", "", 1);
	}

	@Test
	public void footerTabsOpenTheirScreens() throws Exception {
		MainActivity main = open(MainActivity.class);
		assertEquals(HotActivity.class, click(main, R.id.footer_hot_linearlayout));
		assertEquals(BifenActivity.class, click(main, R.id.footer_bifen_linearlayout));
		assertEquals(UserActivity.class, click(main, R.id.footer_user_linearlayout));
		// The index tab already names Main, so tapping it starts nothing.
		assertNull(click(main, R.id.footer_index_linearlayout));
	}

	@Test
	public void collectTabNeedsAStoredToken() throws Exception {
		MainActivity main = open(MainActivity.class);
		assertEquals(UserLoginActivity.class, click(main, R.id.footer_collect_linearlayout));
		// A stored row with an empty token still counts as logged out.
		storeUser("");
		assertEquals(UserLoginActivity.class, click(main, R.id.footer_collect_linearlayout));
	}

	@Test
	public void collectTabOpensCollectWhenLoggedIn() throws Exception {
		storeUser("token1");
		assertEquals(CollectActivity.class, click(open(MainActivity.class), R.id.footer_collect_linearlayout));
	}

	@Test
	public void headerButtonsOpenSearchAndUser() throws Exception {
		MainActivity main = open(MainActivity.class);
		assertEquals(SearchActivity.class, click(main, R.id.header_search));
		assertEquals(UserActivity.class, click(main, R.id.top_head));
		// On their own screens, the search and user header buttons start nothing.
		assertNull(click(open(SearchActivity.class), R.id.header_search));
		assertNull(click(open(UserActivity.class), R.id.top_head));
	}

	@Test
	public void headerTitleNamesTheTab() {
		// Each row pairs a screen with the string its header_title_tv must show; the login screen
		// uses footer_usercenter.
		Object[][] titles = { { MainActivity.class, R.string.footer_index }, { HotActivity.class, R.string.footer_hot },
				{ CollectActivity.class, R.string.footer_collect }, { UserLoginActivity.class, R.string.footer_usercenter } };
		for (Object[] t : titles) {
			Activity screen = open((Class<? extends Activity>) t[0]);
			assertEquals(screen.getString((Integer) t[1]),
					((TextView) screen.findViewById(R.id.header_title_tv)).getText().toString());
		}
	}
}

package com.rensaza.tyty.actv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rensaza.tyty.actv.sqlite.UserDBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The screen that the activity opened last, or null. */
	private static Class<?> opened(Activity activity) throws Exception {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	private static Class<?> click(Activity activity, int id) throws Exception {
		activity.findViewById(id).performClick();
		return opened(activity);
	}

	private static void storeUser(String token) {
		UserDBManager db = new UserDBManager(RuntimeEnvironment.getApplication());
		db.getWritableDatabase().execSQL("INSERT INTO user (token) VALUES (?)", new Object[] { token });
		db.close();
	}

	@Test
	public void startWithoutAppidOpensMain() throws Exception {
		assertEquals(MainActivity.class, opened(open(AdniallSlashActivity.class)));
	}

	@Test
	public void skipAndBackLeaveTheSplash() throws Exception {
		AdniallSlashActivity splash = open(AdniallSlashActivity.class);
		while (opened(splash) != null) {
		}
		assertEquals(MainActivity.class, click(splash, R.id.jump_textview));
		splash.onBackPressed();
		assertEquals(MainActivity.class, opened(splash));
	}

	@Test
	public void footerTabsOpenTheirScreens() throws Exception {
		MainActivity main = open(MainActivity.class);
		assertEquals(HotActivity.class, click(main, R.id.footer_hot_linearlayout));
		assertEquals(BifenActivity.class, click(main, R.id.footer_bifen_linearlayout));
		assertEquals(UserActivity.class, click(main, R.id.footer_user_linearlayout));
		assertNull(click(main, R.id.footer_index_linearlayout));
		assertEquals(MainActivity.class, click(open(HotActivity.class), R.id.footer_index_linearlayout));
	}

	@Test
	public void collectTabNeedsAStoredToken() throws Exception {
		MainActivity main = open(MainActivity.class);
		assertEquals(UserLoginActivity.class, click(main, R.id.footer_collect_linearlayout));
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
		assertNull(click(open(SearchActivity.class), R.id.header_search));
		assertNull(click(open(UserActivity.class), R.id.top_head));
	}

	@Test
	public void headerTitleNamesTheTab() {
		Object[][] titles = { { MainActivity.class, R.string.footer_index }, { HotActivity.class, R.string.footer_hot },
				{ CollectActivity.class, R.string.footer_collect }, { UserActivity.class, R.string.footer_usercenter },
				{ UserChangePwdActivity.class, R.string.footer_usercenter },
				{ UserLoginActivity.class, R.string.footer_usercenter },
				{ UserProfileActivity.class, R.string.footer_usercenter },
				{ UserRegActivity.class, R.string.footer_usercenter } };
		for (Object[] t : titles) {
			Activity screen = open((Class<? extends Activity>) t[0]);
			assertEquals(screen.getString((Integer) t[1]),
					((TextView) screen.findViewById(R.id.header_title_tv)).getText().toString());
		}
	}
}

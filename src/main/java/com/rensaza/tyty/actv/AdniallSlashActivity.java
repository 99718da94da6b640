/*
 * Shows a splash ad and then opens MainActivity. onCreate builds an ad-request query from device
 * details and fetches it on a background thread, and the handler receives the JSON as message 1.
 * It then loads the first ad's HTML into the WebView, reports the impression and schedules message
 * 2 five seconds later. Any other message, a parse failure, a missing appid, the skip text or the
 * back key ends in jumpWhenCanClick, which starts MainActivity and finishes this one. The
 * click-report URL is kept in a field between parsing the ad response and a link tap in the
 * WebView.
 */
package com.rensaza.tyty.actv;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selnelia.utils.DeviceUtils;
import com.selnelia.utils.HttpUtils;
import com.selnelia.utils.SharedPreferencesUtils;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/** 闪屏 */
@SuppressLint("HandlerLeak")
public class AdniallSlashActivity extends BaseActivity {
	/**
	 * Read by onResume, which jumps to MainActivity if it is set and then clears it; onPause also
	 * clears it, so a value set before the activity is paused never causes a jump on resume.
	 */
	public boolean canJumpImmediately = false;
	String url;

	private WebView webview;

	private TextView textView1;

	/**
	 * First entry of the ad's "thclkurl" array; stays null until an ad response has been parsed,
	 * and is the address the click report requests.
	 */
	private String thclkurl;

	/**
	 * Runs on the main thread: what 1 carries the raw ad JSON, while what 2 or any other value
	 * means the display time is over and the app moves on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages that arrive after the user has already left are ignored, so MainActivity is
			// not started a second time.
			if (isFinishing()) {
				return;
			}
			if (msg.what == 1) {
				String json = (String) msg.obj;
				try {

					JSONObject jo = new JSONObject(json);
					// Expects {"ads":[{"adm":...,"thclkurl":[...],"imgtracking":[...]}]}; a
					// missing key or wrong type throws and falls through to the catch, which jumps
					// straight on.
					JSONArray ja = jo.getJSONArray("ads");
					// 只展示第一条广告
					for (int i = 0; i < ja.length(); i++) {
						JSONObject joi = ja.getJSONObject(i);
						String adm = joi.getString("adm");
						// Escaped quotes in the markup are unescaped before it is loaded as HTML,
						// so \"x\" becomes "x".
						adm = adm.replace("\\\"", "\"");
						webview.loadData(adm, "text/html;charset=UTF-8", null);
						System.out.println(adm);

						JSONArray thclkurlArray = joi.getJSONArray("thclkurl");
						// getString(0) throws on an empty array, which lands in the catch and
						// leaves the splash at once.
						thclkurl = thclkurlArray.getString(0);

						// Final so that the anonymous reporting thread can read it.
						final JSONArray imgtracking = joi.getJSONArray("imgtracking");
						// 上报展示
						new Thread() {
							public void run() {
								try {
									String url = imgtracking.getString(0);
									String response = HttpUtils.get(url);
									System.out.println(response);
									System.out
											.println("----------goto url show "
													+ response);
								} catch (Exception e) {
									e.printStackTrace();
								}
							};
						}.start();
						break;
					}

					// If "ads" is empty the loop body never runs, yet the skip text and the timer
					// below still start, so the user sees an empty page for five seconds.
					textView1.setVisibility(View.VISIBLE);
					// Posts message 2 after 5000 ms, which reaches the else branch and jumps; an
					// interrupted sleep just posts early.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								Thread.sleep(5000);
							} catch (Exception e) {
							}
							Message msg = handler.obtainMessage();
							msg.what = 2;
							msg.sendToTarget();
						}
					}).start();

				} catch (Exception e) {
					e.printStackTrace();

					jumpWhenCanClick();
				}
			} else {
				jumpWhenCanClick();
			}
		};
	};

	/**
	 * Called from every exit path; finishing the splash means pressing back in MainActivity does
	 * not return here.
	 */
	private void jumpWhenCanClick() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		finish();
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adniall);
		// With no "appid" extra, or an empty one, no ad is requested and the jump happens
		// immediately.
		String appid = getIntent().getStringExtra("appid");
		if (appid == null || appid.equals("")) {
			canJumpImmediately = true;
			jumpWhenCanClick();
			return;
		}
		System.out.println("------------uuuuu_______");
		webview = findViewById(R.id.webView1);
		
		WebSettings settings = webview.getSettings();
		settings.setSupportZoom(true);

		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAppCacheEnabled(false);
		settings.setUseWideViewPort(true);//关键点
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setUseWideViewPort(true);
		
		textView1 = findViewById(R.id.jump_textview);
		textView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				canJumpImmediately = true;
				jumpWhenCanClick();
			}
		});

		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setDownloadListener(new MyWebViewDownLoadListener());
		
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				
			}
		});
		
		webview.setWebViewClient(new WebViewClient() {
			// Any navigation inside the ad counts as a click: it reports thclkurl on a background
			// thread and hands the URL to an external app through ACTION_VIEW. Returning true
			// stops the WebView from loading the URL itself; if no app can handle it, the
			// exception is swallowed and nothing opens.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 上报点击
				new Thread() {
					public void run() {
						try {
							String response = HttpUtils.get(thclkurl);
							System.out.println("----------goto url click "
									+ response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();

				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW,
						uri);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
		});
		
		String carrierStr = DeviceUtils.getNetworkOperatorName(this);
		// The operator name is matched by substring in the order shown, so the first match wins,
		// and a name matching none keeps "4".
		String carrier = "4";// 1移动2联通3电信4其他
		if (carrierStr.contains("移动")) {
			carrier = "1";
		} else if (carrierStr.contains("联通")) {
			carrier = "2";
		} else if (carrierStr.contains("电信")) {
			carrier = "3";
		}
		DeviceUtils.NetworkType networkType = DeviceUtils.getNetworkType(this);
		boolean tablet = DeviceUtils.isTabletDevice(this);
		// Sent as devicetype: "2" for a tablet, otherwise "1".
		String devicetype = "1";
		if (tablet) {
			devicetype = "2";
		}
		
		String ip = DeviceUtils.getIp(this);
		try {
			// Cuts everything from the first "%", so "fe80::1%wlan0" becomes "fe80::1"; with no
			// "%" indexOf gives -1, substring throws, and ip keeps its full value.
			ip = ip.substring(0, ip.indexOf("%"));
		} catch (Exception e) {
		}
		// A stored "share_ip" value, when present, replaces the device address entirely.
		String myip = SharedPreferencesUtils.get("share_ip", getApplicationContext());
		if (myip != null) {
			ip = myip;
		}
			String appname = URLEncoder.encode(getString(R.string.app_name));
			int display_widht = DeviceUtils.getDisplay_widht(this);
			int display_height = DeviceUtils.getDisplay_height(this);
			String packageName = URLEncoder.encode(DeviceUtils.getPackageName(this));
			webview.getSettings();
			// The app name, package name, user agent and model are URL-encoded; the numbers and
			// the remaining values are appended as they are.
			this.url = "http://app-test.adinall.com/api.m?adid=" + appid
					+ "&adtype=2&width=" + display_widht + ""
					+ "&height=" + display_height
					+ "&pkgname=" + packageName
					+ "&appname=" + appname
					+ "&ua=" + URLEncoder.encode(WebSettings.getDefaultUserAgent(this))
					+ "&os=0" + "&osv=" + DeviceUtils.getOsVersion(this)
					+ "&carrier=" + carrier + "&conn=" + networkType.getIndex()
					+ "&ip=" + ip + "&density=1"
					+ "&brand=" + DeviceUtils.getBrand(this)
					+ "&model=" + URLEncoder.encode(DeviceUtils.getModel(this))
					+ "&uuid=" + DeviceUtils.getImei(this) + "&mac="
					+ DeviceUtils.getMacAddress() + "&lon=111.67" + "&lat=49.87"
					+ "&pw=" + DeviceUtils.getDisplay_widht(this) + "&ph="
					+ DeviceUtils.getDisplay_height(this) + "&devicetype="
					+ devicetype;
			// The response string is passed as message 1 whatever it holds; if it is not valid
			// JSON, the handler's catch jumps to MainActivity.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					System.out.println(url);
					String json = HttpUtils.get(url);
					System.out.println(json);

					Message msg = handler.obtainMessage();
					msg.obj = json;
					msg.what = 1;
					msg.sendToTarget();
				}
			}).start();
	}

	protected void onPause() {
		super.onPause();
		canJumpImmediately = false;
	}

	protected void onResume() {
		super.onResume();
		if (canJumpImmediately) {
			jumpWhenCanClick();
		}
		canJumpImmediately = false;
	}

	/**
	 * The default back handling runs first, and MainActivity is then started anyway, so back skips
	 * the ad instead of leaving the app.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		canJumpImmediately = true;
		jumpWhenCanClick();
	}

	/**
	 * Downloads started from the ad page are not fetched here; the URL goes to whichever app
	 * handles ACTION_VIEW, and nothing happens if none does.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(
					android.content.Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}
	

}

/*
 * Gathers device and network facts through static methods that each take a Context and query
 * Android services on every call, with no caching or shared state. Where a value can't be read,
 * most methods return an empty string rather than throw; getIp returns null instead.
 */
package com.selnelia.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** 设备信息 */
public class DeviceUtils {

	/** 联网方式，getIndex() 为广告接口的 conn 值 */
	public enum NetworkType {
		/**
		 * The declaration order is the contract: getIndex returns ordinal(), so UNKNOWN=0, WIFI=1,
		 * MOBILE_2G=2, MOBILE_3G=3 and MOBILE_4G=4. Reordering or inserting a constant shifts
		 * every value sent as conn.
		 */
		UNKNOWN, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G;

		public int getIndex() {
			return ordinal();
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 运营商名称 */
	public static String getNetworkOperatorName(Context context) {
		String name = telephony(context).getNetworkOperatorName();
		// A null operator name is turned into "", so callers never have to check for null.
		return name == null ? "" : name;
	}

	/**
	 * Picks the type in three steps: a missing or unconnected network gives UNKNOWN, Wi-Fi gives
	 * WIFI, and any other non-mobile transport (for example Ethernet) also gives UNKNOWN. Only
	 * mobile connections reach the subtype switch.
	 */
	public static NetworkType getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetworkType.UNKNOWN;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetworkType.WIFI;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NetworkType.UNKNOWN;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetworkType.MOBILE_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NetworkType.MOBILE_4G;
		// Every subtype not listed above, NETWORK_TYPE_UNKNOWN included, is counted as 3G.
		default:
			return NetworkType.MOBILE_3G;
		}
	}

	public static boolean isTabletDevice(Context context) {
		// Masks out the size bits of screenLayout and compares them, so both LARGE and XLARGE
		// screens count as tablets, while NORMAL and SMALL do not.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 第一个非回环地址，IPv6 地址可能带 %网卡 */
	public static String getIp(Context context) {
		try {
			// Walks the interfaces in the order the system enumerates them and returns the first
			// non-loopback address of any family, link-local ones included. Any exception,
			// including a null enumeration reaching Collections.list, falls through to return
			// null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getDisplay_widht(Context context) {
		// Raw pixel counts from the resources' DisplayMetrics, not dp.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplay_height(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getBrand(Context context) {
		return Build.BRAND;
	}

	public static String getModel(Context context) {
		return Build.MODEL;
	}

	/** 没有读取权限时返回空串 */
	public static String getImei(Context context) {
		try {
			// A null device id is also turned into "", so an empty result covers both a missing id
			// and a missing permission.
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMacAddress() {
		try {
			// If there is no wlan0 interface, or it has no hardware address, the resulting
			// NullPointerException is caught and "" is returned.
			byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				// Bytes are joined with ':' as two lowercase hex digits; %02x on a byte prints its
				// unsigned form, so bytes {0x02, (byte) 0xAB} become "02:ab".
				sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}

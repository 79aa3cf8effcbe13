/*
 * Static helpers that read device and network facts from Android system services, /proc and /sys
 * files, and system properties. HardwareInfo and SoftwareInfo group the public methods. Both use
 * the shared private telephony and activeNetwork lookups and the readLine file scanner. Each call
 * queries the current state; nothing is cached.
 */
package com.dratania.ofa.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 手机的硬件和软件信息
 */
public class PhoneUtil {

	/**
	 * Looked up again on every call.
	 */
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/**
	 * 文件中第一个以prefix开头的行冒号后的内容，读不到时为null
	 */
	private static String readLine(String path, String prefix) {
		// Stops at the first matching line. A line without ':' comes back whole and trimmed,
		// because indexOf returns -1 and substring then starts at 0. An empty prefix therefore
		// matches the first line.
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					if (line.startsWith(prefix)) {
						return line.substring(line.indexOf(':') + 1).trim();
					}
				}
			} finally {
				// Closed in finally so that an early return from inside the loop still releases
				// the file.
				reader.close();
			}
		} catch (IOException e) {
			// 文件不存在或不可读
		}
		return null;
	}

	public static class HardwareInfo {

		/**
		 * IMEI；没有读取权限时为null
		 */
		public static String getDeviceId(Context context) {
			// Only a missing permission is turned into null; any other exception propagates.
			try {
				return telephony(context).getDeviceId();
			} catch (SecurityException e) {
				return null;
			}
		}

		public static String getMacInfo(Context context) {
			// Gets the Wi-Fi service from the application context rather than the given one.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		}

		/**
		 * [宽, 高]，像素
		 */
		public static int[] getPhoneResolution(Context context) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			return new int[] { metrics.widthPixels, metrics.heightPixels };
		}

		public static String getCpuInfo() {
			// Tries the "Hardware" line first and falls back to "model name". Returns null when
			// neither line exists or the file cannot be read.
			String cpu = readLine("/proc/cpuinfo", "Hardware");
			return null != cpu ? cpu : readLine("/proc/cpuinfo", "model name");
		}

		/**
		 * 当前CPU频率，kHz
		 */
		public static String getCurCpuFreq() {
			// The file holds a single number with no colon, so the empty prefix returns that first
			// line whole.
			return readLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq", "");
		}

		public static boolean existSDCard() {
			// True only in the fully mounted state; a read-only mount reports a different state
			// string and gives false.
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		}

		public static String getTotalMemory(Context context) {
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
			// totalMem is in bytes; formatFileSize turns it into a localized, readable size
			// string.
			return Formatter.formatFileSize(context, info.totalMem);
		}
	}

	public static class SoftwareInfo {

		public static String getCarrier(Context context) {
			return telephony(context).getSimOperatorName();
		}

		public static String getCountry(Context context) {
			// Comes from the configured locale, independent of the SIM.
			return context.getResources().getConfiguration().locale.getCountry();
		}

		public static String getCountryCode(Context context) {
			// Read from the SIM, unlike getCountry, which uses the locale.
			return telephony(context).getSimCountryIso();
		}

		/**
		 * 1中国移动，2中国电信，3中国联通，-1无法获取，0其他
		 */
		public static int getNetProvider(Context context) {
			String operator = telephony(context).getSimOperator();
			// A missing or empty operator string gives -1 before any comparison is made.
			if (null == operator || operator.isEmpty()) {
				return -1;
			}
			// Each branch compares against a fixed group of operator strings; a non-empty string
			// outside all three groups returns 0.
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				return 1;
			}
			if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
				return 2;
			}
			if (operator.equals("46001") || operator.equals("46006")) {
				return 3;
			}
			return 0;
		}

		/**
		 * 1为3G及以上，2为2G，3为Wi-Fi，4为无连接
		 */
		public static int getNetState(Context context) {
			NetworkInfo info = activeNetwork(context);
			// No active network, or one that is not yet connected, gives 4 in both cases.
			if (null == info || !info.isConnected()) {
				return 4;
			}
			// Wi-Fi is tested before the subtype switch, whose default is 1, so Wi-Fi is reported
			// as 3.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return 3;
			}
			// The five listed subtypes count as 2G; every other subtype, including unknown ones,
			// is reported as 1.
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 2;
			default:
				return 1;
			}
		}

		/**
		 * 本机号码；没有读取权限时为null
		 */
		public static String getPhoneNumber(Context context) {
			try {
				return telephony(context).getLine1Number();
			} catch (SecurityException e) {
				return null;
			}
		}

		public static String getSystemVersion() {
			return Build.VERSION.RELEASE;
		}

		public static boolean isMobileConnection(Context context) {
			NetworkInfo info = activeNetwork(context);
			// All three connection checks require an active network that is connected; this one
			// and the Wi-Fi variant also test its type.
			return null != info && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
		}

		public static boolean isNetworkAvailable(Context context) {
			NetworkInfo info = activeNetwork(context);
			return null != info && info.isConnected();
		}

		public static boolean isWIFIConnection(Context context) {
			NetworkInfo info = activeNetwork(context);
			return null != info && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
		}

		public static boolean isAirplaneModeOn(Context context) {
			// Reads a global setting with default 0, so a missing value counts as off.
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}

		public static String getKernelVersion() {
			// A JVM system property that reports the kernel release string.
			return System.getProperty("os.version");
		}

		public static boolean isGpsOpen(Context context) {
			// Reports whether the GPS provider is enabled in settings, not whether a position fix
			// exists.
			return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
	}
}

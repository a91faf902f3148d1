/*
 * Static helpers the Cocos2d-x game calls for app metadata, device identifiers, logcat capture,
 * local alarms, clipboard, sharing, locale, class listing and JSON parsing. All of them reach the
 * system through one lazily created tzUtils instance, whose mainActive Context must be set by init
 * before any helper reads it. Clipboard work is posted to the UI thread, and paste results return
 * to the game's GL thread through PasteCallbackTask. Several metadata helpers catch exceptions and
 * return 0 or an empty string instead.
 */
package com.belledex.sdklib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import dalvik.system.DexFile;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class tzUtils {
	/**
	 * Created by getHandler and bound to the Looper of the thread that first calls it.
	 */
	private static Handler _handler;
	private static tzUtils mInstace;
	/**
	 * Set by init. Clipboard and paste helpers cast it to Activity or Cocos2dxActivity, so init
	 * must receive the game's activity for those to work.
	 */
	Context mainActive = null;

	public static tzUtils getInstance() {
		if (mInstace == null) {
			mInstace = new tzUtils();
		}

		return mInstace;
	}

	/**
	 * Maps level to a Logcat priority under tag NativeLog: 0 debug, 1 error, 2 warn, 3 info. Any
	 * other value, for example 7, logs as debug.
	 */
	public static void nativeLog(String log, int level) {
		switch (level) {
		case 0:
			Log.d("NativeLog", log);
			break;
		case 1:
			Log.e("NativeLog", log);
			break;
		case 2:
			Log.w("NativeLog", log);
			break;
		case 3:
			Log.i("NativeLog", log);
			break;
		default:
			Log.d("NativeLog", log);
			break;
		}

	}

	public void init(Context mainActive) {
		this.mainActive = mainActive;
	}

	/**
	 * Deletes any earlier customLog.log in the external files directory, then starts logcat
	 * writing timestamped lines to that file. This method does not wait for the process, and a
	 * failed launch is only logged.
	 */
	public static void storeLogFile() {
		tzUtils _self = tzUtils.getInstance();
		File file = _self.mainActive.getExternalFilesDir(null);
		String fileName = file.getAbsolutePath() + "/customLog.log";
		File logFile = new File(fileName);
		if (logFile.exists() && logFile.isFile()) {
			logFile.delete();
		}
		ArrayList<String> cmdLine = new ArrayList<String>();
		cmdLine.add("logcat");
		cmdLine.add("-v");
		cmdLine.add("time");
		cmdLine.add("-f");
		cmdLine.add(fileName);
		try {
			Runtime.getRuntime().exec(cmdLine.toArray(new String[cmdLine.size()]));// 捕获日志
		} catch (Exception e) {
			Log.e("LogFail", e.toString());
		}
	}

	/**
	 * Returns the manifest icon resource id, or 0 if the lookup throws, for example before init.
	 */
	public static int getAppIcon() {
		int icon = 0;

		try {
			tzUtils _self = tzUtils.getInstance();
			PackageManager pm = _self.mainActive.getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(_self.mainActive.getPackageName(), 0);
			icon = ai.icon;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return icon;
	}

	/**
	 * Resolves the label resource to text. When the label is a literal, labelRes is 0, getString
	 * throws, and the result stays empty.
	 */
	public static String getAppName() {
		String appName = "";

		try {
			tzUtils _self = tzUtils.getInstance();
			PackageManager pm = _self.mainActive.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(_self.mainActive.getPackageName(), 0);
			int labelRes = pi.applicationInfo.labelRes;
			appName = _self.mainActive.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appName;
	}

	public static String getPackageName() {
		String packageName = "";

		try {
			tzUtils _self = tzUtils.getInstance();
			packageName = _self.mainActive.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageName;
	}

	public static int getVersionCode() {
		int code = 0;
		try {
			tzUtils _self = tzUtils.getInstance();
			String packageName = _self.mainActive.getPackageName();
			// 获取packagemanager的实例
			PackageManager packageManager = _self.mainActive.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
			// From API 28 the long version code is cast to int, which keeps only the low 32 bits
			// and drops any versionCodeMajor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				code = (int) packInfo.getLongVersionCode();
			} else {
				code = packInfo.versionCode;
			}
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
		return code;
	}

	public static String getVersionName() {
		String versionName = "";
		try {
			tzUtils _self = tzUtils.getInstance();
			String packageName = _self.mainActive.getPackageName();
			// 获取packagemanager的实例
			PackageManager packageManager = _self.mainActive.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			Log.e("", e.getMessage());
		}
		return versionName;
	}

	/**
	 * Tries, in order, the Android ID, then the MAC address, then a random UUID kept in the
	 * "deviceId" preferences under "app_deviceId". Keeping the UUID means later calls return the
	 * same value.
	 */
	public static String getDeviceId() {
		tzUtils _self = tzUtils.getInstance();

		String id = Settings.System.getString(_self.mainActive.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null) {
			return id;
		} else {
			id = getMacAddress();
			// getMacFromHardware can return an empty string, which is non-null and so is returned
			// as the id.
			if (id != null) {
				return id;
			}

			SharedPreferences mShare = _self.mainActive.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
			String device_id = mShare.getString("app_deviceId", null);
			if (device_id != null) {
				return device_id;
			} else {
				device_id = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = mShare.edit();
				editor.putString("app_deviceId", device_id);
				// commit writes synchronously, so the new id is stored before it is returned.
				editor.commit();
			}

			return device_id;
		}
	}

	private String getIMEI() {
		Log.d("getimei", "");
		try {
			TelephonyManager tm = (TelephonyManager) mainActive.getSystemService(Context.TELEPHONY_SERVICE);
			return "";
		} catch (SecurityException s) {
			return null;
		}
	}

	/**
	 * Below API 23 the MAC comes from WifiManager; from 23 on, it comes from the network
	 * interfaces.
	 */
	static String getMacAddress() {
		tzUtils _self = tzUtils.getInstance();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return _self.getMacDefault();
		}

		return _self.getMacFromHardware();
	}

	private String getMacDefault() {
		String mac = null;
		WifiManager wifi = (WifiManager) mainActive.getSystemService(Context.WIFI_SERVICE);

		if (wifi != null) {
			mac = wifi.getConnectionInfo().getMacAddress();
			// If no MAC is reported and Wi-Fi is off, this turns Wi-Fi on and reads again. Nothing
			// here turns it back off.
			if (mac == null && !wifi.isWifiEnabled()) {
				wifi.setWifiEnabled(true);
				mac = wifi.getConnectionInfo().getMacAddress();
			}
		}

		Log.w("MacDefault", String.valueOf(mac));
		return mac;
	}

	/**
	 * Only wlan0 and eth0 are considered, and the first of them found decides the result. It
	 * returns "" if that interface has no hardware address, and null if neither exists or
	 * enumeration throws.
	 */
	private String getMacFromHardware() {
		Log.d("macAdd", "hardware");
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equals("wlan0") && !nif.getName().equals("eth0")) {
					continue;
				}

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder mac = new StringBuilder();
				for (byte b : macBytes) {
					// Each byte becomes two uppercase hex digits plus a colon, so bytes 0x02 and
					// 0xAB give "02:AB:".
					mac.append(String.format("%02X:", b));
				}

				// Drops the trailing colon; the emptiness check covers a zero-length address,
				// which would leave nothing to delete.
				if (!TextUtils.isEmpty(mac)) {
					mac.deleteCharAt(mac.length() - 1);
				}

				Log.w("mac hardware", mac.toString());
				return mac.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the app's flags; returns false if the lookup throws, for example
	 * before init.
	 */
	public static boolean isDebug() {
		boolean debug = false;
		try {
			tzUtils _self = tzUtils.getInstance();
			debug = (_self.mainActive.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
		}

		return debug;
	}

	/**
	 * Looks up a resource id by name and type, such as "drawable", in the app's own package;
	 * returns 0 when none exists.
	 */
	public static int getResId(String name, String types) {
		tzUtils _self = tzUtils.getInstance();
		return _self.mainActive.getResources().getIdentifier(name, types, _self.mainActive.getPackageName());
	}

	/**
	 * after is in seconds. Every call uses request code 0, action "Notification_Clock" and
	 * FLAG_UPDATE_CURRENT. So a new call replaces the pending alarm and its extras, and only one
	 * is scheduled at a time.
	 */
	public static void localNotification(String content, String title, int after, boolean repeat) {
		tzUtils _self = tzUtils.getInstance();
		Intent intent = new Intent(_self.mainActive, alarmReceiver.class);
		intent.setAction("Notification_Clock");
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("class", _self.mainActive.getClass().getCanonicalName());

		PendingIntent pi = PendingIntent.getBroadcast(_self.mainActive, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) _self.mainActive.getSystemService(Context.ALARM_SERVICE);

		// Repeating alarms fire after `after` seconds and then every `after` seconds, so 3600
		// fires in an hour and then hourly. Multiplying by 1000L widens to long before the
		// multiply, so large values don't overflow int.
		if (repeat) {
			long now = System.currentTimeMillis();
			am.setRepeating(AlarmManager.RTC_WAKEUP, after * 1000L + now, after * 1000L, pi);
		} else {
			// One-shot alarms use the most precise call the OS level offers: exact while idle from
			// 23, an alarm clock on 21–22, exact on 19–20, and plain set below that.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + after * 1000L, pi);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				am.setAlarmClock(
						new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + after * 1000L, pi),
						pi);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + after * 1000L, pi);
			} else {
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + after * 1000L, pi);
			}
		}
	}

	/**
	 * Rebuilds an intent with the same component, action and request code 0 as localNotification.
	 * Extras are ignored when PendingIntents are matched, so cancel removes the alarm set there.
	 */
	public static void clearNotification() {
		tzUtils _self = tzUtils.getInstance();
		Intent intent = new Intent(_self.mainActive, alarmReceiver.class);
		intent.setAction("Notification_Clock");

		// 下面参数依次为，上下文，请求码，intent，标识符（这里用的是刷新）
		PendingIntent sender = PendingIntent.getBroadcast(_self.mainActive, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// AlarmManager为安卓提供的闹钟系统
		AlarmManager am = (AlarmManager) _self.mainActive.getSystemService(Context.ALARM_SERVICE);

		// 取消闹钟，与设置闹钟是一个相反的过程，所以还是上面的参数，但取消上面设置的闹钟
		am.cancel(sender);
	}

	static String getOrigin() {
		return "BazaarPay";
	}

	/**
	 * Runs PasteFromClipboardRunnable on the UI thread, which needs mainActive to be an Activity.
	 */
	static void pasteClipBoard() {
		tzUtils _self = tzUtils.getInstance();
		Activity activity = (Activity) _self.mainActive;
		activity.runOnUiThread(new PasteFromClipboardRunnable(_self));
	}

	static void copyToClipBoard(String text) {
		tzUtils _self = tzUtils.getInstance();
		Activity activity = (Activity) _self.mainActive;
		activity.runOnUiThread(new CopyToClipboardRunnable(_self, text));
	}

	public static boolean shareTextImage(String text, String dlgTitle, String filename, String platform) {
		try {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, text);
			tzUtils _self = tzUtils.getInstance();

			if (!filename.isEmpty()) {
				File img = new File(_self.mainActive.getFilesDir(), filename);
				if (!img.exists()) {
					return false;
				}

				Uri uri = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					uri = FileProvider.getUriForFile(_self.mainActive, _self.mainActive.getPackageName() + ".provider", img);
					share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					uri = Uri.fromFile(img);
				}

				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setType("image/*");
			} else {
				share.setType("text/plain");
			}

			// An empty platform opens a chooser titled dlgTitle. Otherwise the intent targets that
			// package directly, and if the app is missing the start throws and false is returned.
			if (platform.isEmpty()) {
				_self.mainActive.startActivity(Intent.createChooser(share, dlgTitle));
			} else {
				share.setPackage(platform);
				_self.mainActive.startActivity(share);
			}
		} catch (Exception e) {
			Log.e("shareWhatsApp", e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Posts PasteCallbackTask to the Cocos2d-x GL thread, so the text reaches the game on its own
	 * thread.
	 */
	static void _pasteCallback(String text) {
		((Cocos2dxActivity) tzUtils.getInstance().mainActive).runOnGLThread(new PasteCallbackTask(text));
	}

	/**
	 * The first call must happen on a thread with a Looper, or constructing the Handler throws.
	 */
	public static Handler getHandler() {
		if (_handler == null) {
			Log.d("getHandler", Thread.currentThread().getName());
			_handler = new Handler();
		}

		return _handler;
	}

	/**
	 * Same lookup as the first step of getDeviceId, but returns an empty string instead of falling
	 * back.
	 */
	public static String getAndroidId() {
		tzUtils _self = tzUtils.getInstance();
		String id = Settings.System.getString(_self.mainActive.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null) {
			return id;
		}
		return "";
	}

	/**
	 * Base64-encodes the device id plus the model, cuts it to 64 characters, turns '=' padding
	 * into '0', and formats the result as And.<id>.<campaign>. For example, "abX" encodes to
	 * "YWJY", giving "And.YWJY.camp", and "ab" gives "YWI0".
	 */
	public static String getTZDeviceId(String campaign) {
		String OriginDeviceId = getDeviceId() + Build.MODEL;
		// Base64.DEFAULT wraps lines at 76 characters and ends with a newline. trim removes the
		// final newline, and the 64-character cut keeps any inner break out of the id.
		String newDeviceId = Base64.encodeToString(OriginDeviceId.getBytes(),Base64.DEFAULT).trim();
		if(newDeviceId.length() > 64) {
			newDeviceId = newDeviceId.substring(0, 64);
		}
		newDeviceId = newDeviceId.replace("=", "0");
		newDeviceId = String.format("And.%s.%s", newDeviceId, campaign);
		return newDeviceId;
	}

	static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * From API 24 this uses the first locale in the configured list, and the single legacy locale
	 * before that. The result is empty when the locale has no country.
	 */
	public static String getCountryCode() {
		tzUtils _self = tzUtils.getInstance();
		String countryCode = "";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			countryCode = _self.mainActive.getResources().getConfiguration().locale.getCountry();
		} else {
			LocaleList localeList = _self.mainActive.getResources().getConfiguration().getLocales();
			countryCode = localeList.get(0).getCountry();
		}
		return countryCode;
	}

	/**
	 * Lists class names from the installed APK's dex through DexFile. An exception stops the scan
	 * and returns whatever was collected so far.
	 */
	public static List<String> getClassNames(String packageName, Context context) {
		List<String> classNames = new ArrayList<String>();
		try {
			// 通过DexFile查找当前的APK中可执行文件
			DexFile df = new DexFile(context.getPackageCodePath());
			// 获取df中的元素  这里包含了所有可执行的类名 该类名包含了包名+类名的方式
			Enumeration<String> enu = df.entries();

			// matches needs the whole name to fit the pattern, so for package "a.b" it keeps
			// "a.b.Foo" but not "a.b.Foo$1", which excludes inner and anonymous classes.
			String pattern = "^" + packageName + ".[^$]+";
			while (enu.hasMoreElements()) {
				String className = enu.nextElement();
				if (className.matches(pattern)) {
				  classNames.add(className);
				}
			}
			df.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classNames;
	}

	/**
	 * Copies each top-level key with its value as text; getString turns numbers, booleans and
	 * nested objects into strings. Malformed JSON yields an empty map after the stack trace is
	 * printed.
	 */
	public static Map<String, String> parseMap(String jsonStr) {
		Map<String, String> map = new HashMap();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			Iterator<String> iterator = jsonObject.keys();
			String key = null;
			String value = null;
			while (iterator.hasNext()) {
				key = iterator.next();
				value = jsonObject.getString(key);
				map.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}

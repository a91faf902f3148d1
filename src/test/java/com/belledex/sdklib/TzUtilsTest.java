/*
 * Tests the static helpers of tzUtils on Robolectric. The tests cover app and device facts, the
 * format of the device id, JSON map parsing, a clipboard round trip whose result comes back as a
 * script call, share intents, and local notifications scheduled with AlarmManager and posted when
 * the alarm fires in a fresh process. Each test first sets framework state through shadows or
 * settings, then calls tzUtils and reads back the effect.
 */
package com.belledex.sdklib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

public class TzUtilsTest extends BridgeTest {
    @Test
    public void appAndDeviceFacts() {
        // The mutable PackageInfo lets the test set the icon, label and version values that
        // tzUtils then reads back.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        info.applicationInfo.labelRes = android.R.string.ok;
        info.versionName = "1.2.3";
        info.setLongVersionCode(7);
        // Setting the debuggable flag on the application info is what makes isDebug() return true.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Stored through Settings.System under the ANDROID_ID key; both getDeviceId and
        // getAndroidId return this value.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");

        assertEquals(android.R.drawable.sym_def_app_icon, tzUtils.getAppIcon());
        assertEquals(activity.getString(android.R.string.ok), tzUtils.getAppName());
        assertEquals(activity.getPackageName(), tzUtils.getPackageName());
        assertEquals(7, tzUtils.getVersionCode());
        assertEquals("1.2.3", tzUtils.getVersionName());
        assertTrue(tzUtils.isDebug());
        assertEquals("a1b2c3", tzUtils.getDeviceId());
        assertEquals("a1b2c3", tzUtils.getAndroidId());
        assertEquals("US", tzUtils.getCountryCode());
        // A name that does not resolve to a resource gives 0 rather than an exception.
        assertEquals(0, tzUtils.getResId("no_such_name", "string"));

        // Priority 2 is logged at WARN under the NativeLog tag.
        tzUtils.nativeLog("from the script", 2);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("NativeLog").get(0).type);
    }

    @Test
    public void tzDeviceIdIsTheBase64OfIdAndModelPaddedWithZeros() {
        String id = "a1b2c3";
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        // Expected form: "And." + Base64 of the id followed by Build.MODEL, with each '=' of
        // padding replaced by '0', then "." + suffix. When the byte length is not a multiple of 3,
        // the trailing one or two '=' become '0'.
        String encoded = Base64.getEncoder().encodeToString((id + Build.MODEL).getBytes(StandardCharsets.UTF_8));
        assertEquals("And." + encoded.replace("=", "0") + ".cp", tzUtils.getTZDeviceId("cp"));

        // Long ids are cut at 64 characters, before the line break that Base64.DEFAULT adds at 76.
        id = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        encoded = Base64.getEncoder().encodeToString((id + Build.MODEL).getBytes(StandardCharsets.UTF_8));
        // 64 id bytes plus the model encode to at least 88 characters, so the result is cut to its
        // first 64. The empty suffix leaves a trailing ".".
        assertEquals("And." + encoded.substring(0, 64) + ".", tzUtils.getTZDeviceId(""));
    }

    @Test
    public void parseMapKeepsEveryValueAsText() {
        Map<String, String> expected = new HashMap<>();
        expected.put("n", "12");
        expected.put("b", "true");
        expected.put("s", "x");
        expected.put("o", "{\"k\":1}");
        expected.put("a", "[1,2]");
        expected.put("z", "null");
        // A nested object and an array are kept as compact JSON text, and JSON null becomes the
        // string "null".
        assertEquals(expected, tzUtils.parseMap("{\"n\":12,\"b\":true,\"s\":\"x\",\"o\":{\"k\":1},\"a\":[1,2],\"z\":null}"));
        // Empty input and a top-level array both give an empty map instead of throwing.
        assertTrue(tzUtils.parseMap("").isEmpty());
        assertTrue(tzUtils.parseMap("[1]").isEmpty());
    }

    @Test
    public void copyAndPasteThroughTheClipboard() {
        // An empty clipboard is pasted as an empty string.
        tzUtils.pasteClipBoard();
        assertEquals(asList("tzUtils.onPasteClipBoard(\"\")"), heard());
        tzUtils.copyToClipBoard("say \"hi\"\u2028");
        tzUtils.pasteClipBoard();
        assertEquals(asList("tzUtils.onPasteClipBoard(\"say \\\"hi\\\"\\u2028\")"), heard());

        // A clip holding a link, not text, is pasted as the link's text.
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri("link", Uri.parse("tel:123")));
        // A clip that holds a raw URI is pasted as that URI's text.
        tzUtils.pasteClipBoard();
        assertEquals(asList("tzUtils.onPasteClipBoard(\"tel:123\")"), heard());
    }

    @Test
    public void shareTextOrAnImageFromTheFilesDir() throws Exception {
        // With no image and no target package, the test expects a chooser that wraps a text/plain
        // send intent.
        assertTrue(tzUtils.shareTextImage("hello", "Share with", "", ""));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", text.getType());

        assertTrue(new File(activity.getFilesDir(), "shot.png").createNewFile());
        // With an existing file in the files dir and a target package, the intent goes straight to
        // that package with no chooser. It carries a content URI under "<package>.provider" with
        // the path files/shot.png, plus the read-permission grant flag.
        assertTrue(tzUtils.shareTextImage("look", "", "shot.png", "com.whatsapp"));
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", image.getPackage());
        assertEquals("image/*", image.getType());
        assertEquals(Uri.parse("content://" + activity.getPackageName() + ".provider/files/shot.png"),
                image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((image.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The manifest's provider names the paths resource that the real FileProvider reads.
        ProviderInfo provider = activity.getPackageManager().resolveContentProvider(
                activity.getPackageName() + ".provider", PackageManager.GET_META_DATA);
        XmlResourceParser paths = provider.loadXmlMetaData(activity.getPackageManager(), "android.support.FILE_PROVIDER_PATHS");
        // Walks the XML to the first files-path start tag; its name "files" is the path segment
        // used in the content URI above.
        while (paths.next() != XmlPullParser.START_TAG || !paths.getName().equals("files-path")) {
        }
        assertEquals("files", paths.getAttributeValue(null, "name"));

        // A missing image file gives false, and no activity is started.
        assertFalse(tzUtils.shareTextImage("gone", "", "missing.png", ""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void localNotificationSchedulesTheAlarmThatPostsTheNotification() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // now is taken before scheduling, so with 60 seconds the trigger time is at least now +
        // 60000 ms; the repeating call also gets a 60000 ms interval.
        long now = System.currentTimeMillis();
        tzUtils.localNotification("Your energy is full", "Energy", 60, true);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        assertTrue(alarm.getTriggerAtMs() >= now + 60000);

        // The alarm fires in a new process: only the Application starts, no Activity.
        for (Class<?> singleton : new Class<?>[] {tzUtils.class, SDKWrapper.class}) {
            // Clears the static mInstace field of both singletons, so posting the notification
            // cannot rely on objects created for the activity.
            Field instance = singleton.getDeclaredField("mInstace");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        RuntimeEnvironment.getApplication().onCreate();
        // Fires the alarm's PendingIntent, and idle() lets the receiver run; the notification is
        // then looked up by the package name as tag and id 1.
        alarm.operation.send();
        idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(activity.getPackageName(), 1);
        assertEquals("Energy", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());

        tzUtils.localNotification("Come back", "Daily", 3600, false);
        // A second scheduled notification still leaves exactly one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        tzUtils.clearNotification();
        // clearNotification cancels the scheduled alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void storeLogFileStartsAfreshLog() throws Exception {
        // storeLogFile deletes an existing customLog.log in the app's external files dir.
        File log = new File(activity.getExternalFilesDir(null), "customLog.log");
        assertTrue(log.createNewFile());
        tzUtils.storeLogFile();
        assertFalse(log.exists());
    }
}

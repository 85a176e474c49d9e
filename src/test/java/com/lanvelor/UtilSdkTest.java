/*
 * Tests UtilSdk's static helpers against Robolectric's system services. Each test first puts the
 * state it needs into a shadow (Wi-Fi info, telephony, settings, permissions, connectivity) or
 * sends a broadcast. It then checks the helper's answer, often after parsing its JSON. A custom
 * ActivityManager shadow, installed for the whole class, supplies the process memory figures.
 */
package com.lanvelor;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = UtilSdkTest.ShadowProcessMemory.class)
public class UtilSdkTest extends AppTestBase {

    /** Robolectric answers getProcessMemoryInfo with null; this host reports one process. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Whatever pids are asked for, one entry comes back whose private dirty sizes add up
            // to 1000 + 200 + 34 = 1234 kB, the figure getMemeryInfo is expected to return.
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPrivateDirty = 1000;
            info.nativePrivateDirty = 200;
            info.otherPrivateDirty = 34;
            return new Debug.MemoryInfo[]{info};
        }
    }

    private void setMac(String mac) {
        // Puts this MAC in the connection info the Wi-Fi manager reports; null leaves no MAC for
        // getDeviceInfo to use.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(mac);
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void deviceInfoDescribesTheDevice() throws Exception {
        setMac("aa:bb:cc:dd:ee:ff");
        JSONObject info = new JSONObject(UtilSdk.getDeviceInfo());
        // A reported MAC is used as deviceId, and the other fields must match Build and the test
        // build's version code and name.
        assertEquals("aa:bb:cc:dd:ee:ff", info.getString("deviceId"));
        assertEquals(Build.VERSION.RELEASE, info.getString("versionRelease"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(1, info.getInt("versionCode"));
        assertEquals("1.0.0", info.getString("versionName"));
        assertEquals(1, info.getInt("isShowOtherInfo"));
    }

    @Test
    public void deviceIdFallsBackFromImeiToAndroidId() throws Exception {
        // Trace: the IMEI is set, but READ_PHONE_STATE isn't granted and there is no MAC, so
        // ANDROID_ID is used. Once the permission is granted, the IMEI wins over ANDROID_ID.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei-1");
        setMac(null);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        assertEquals("android-1", new JSONObject(UtilSdk.getDeviceInfo()).getString("deviceId"));
        grant(Manifest.permission.READ_PHONE_STATE);
        assertEquals("imei-1", new JSONObject(UtilSdk.getDeviceInfo()).getString("deviceId"));
    }

    @Test
    public void clipboardHoldsTheText() {
        UtilSdk.setClipboard("copy me");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text must be the first item of the primary clip.
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void openUrlStartsAView() {
        UtilSdk.openUrl("https://example.org/a");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // openUrl must start an ACTION_VIEW intent whose data is the URL, read from the activity
        // shadow's queue of started activities.
        assertEquals("https://example.org/a", intent.getDataString());
    }

    @Test
    public void memoryIsTheTotalPrivateDirty() {
        // 1234 is the sum ShadowProcessMemory reports, and a delta of 0 demands the exact float.
        assertEquals(1234f, UtilSdk.getMemeryInfo(), 0f);
    }

    @Test
    public void wifiStateIsTheManagers() {
        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Disabling Wi-Fi on the shadowed manager must show through getWifiState as
        // WIFI_STATE_DISABLED.
        assertEquals(WifiManager.WIFI_STATE_DISABLED, UtilSdk.getWifiState());
    }

    @Test
    public void otherInfoKeepsBatteryAndSignal() throws Exception {
        // Level 30 of scale 40 becomes 30 * 100 / 40 = 75 in MonitorPowerSignal, and idling the
        // main looper delivers the broadcast first.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 40));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getLevel is fixed at 3. The telephony shadow hands this strength to MonitorPowerSignal's
        // listener, which is registered because the activity is resumed.
        SignalStrength strength = new SignalStrength() {
            @Override
            public int getLevel() {
                return 3;
            }
        };
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(strength);
        JSONObject info = new JSONObject(UtilSdk.getOtherInfo());
        assertEquals(75, info.getInt("power"));
        assertEquals(3, info.getInt("signal"));
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a CONNECTED active network counts, while CONNECTING, or no active network at all,
        // gives false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(UtilSdk.isNetworkAvailable());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(UtilSdk.isNetworkAvailable());
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(UtilSdk.isNetworkAvailable());
    }
}

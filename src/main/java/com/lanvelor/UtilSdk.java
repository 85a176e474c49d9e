/*
 * Static helpers that read device, memory, signal and power, and network state, copy text, open a
 * URL and dim the system bars. Each reaches the running activity through Cocos2dxHelper or
 * Cocos2dxActivity.getContext. getDeviceInfo also raises bLuaInit, which
 * AppActivity.setOrientation checks, so Lua hears of orientation changes only after the first
 * getDeviceInfo call. Work that touches the clipboard or starts an activity is posted with
 * runOnUiThread, while the readers return their results directly.
 */
package com.lanvelor;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.userSdk.MonitorPowerSignal;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.wx.fx.core.WXinSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilSdk {
    private static final String TAG = "[Utils]";

    /**
     * Set true in getDeviceInfo and never reset, so it marks that getDeviceInfo has run at least
     * once.
     */
    private static boolean  bLuaInit = false;
    
    public static boolean isLuaInit() {
        return bLuaInit;
    }

    public static String getDeviceInfo() {
        // A one-element array lets the anonymous callback write the id while the local itself
        // stays effectively final.
        final String[] device_id = {""};
        bLuaInit = true;
        try {
            JSONObject data = new JSONObject();
            Activity act = Cocos2dxHelper.getActivity();
            int hasPermission = ActivityCompat.checkSelfPermission(act, Manifest.permission.READ_PHONE_STATE);

            // The oaid from onSuccess counts only if the callback has run by the check below, as
            // when it fires synchronously; a later or failed callback leaves the fallbacks to
            // decide.
            WXinSDK.getInstance().getDeviceId(act, new LWCallBackListener() {
                @Override
                public void onSuccess(Object o) {
                    try {
                        JSONObject tmp = new JSONObject(o.toString());
                        device_id[0] = tmp.optString("oaid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });

            // Fallbacks run in order, each only while the id is still empty: the telephony device
            // id if READ_PHONE_STATE is granted, then the Wi-Fi MAC address, then ANDROID_ID.
            if(device_id[0].equals("")) {
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    device_id[0] = ((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                }

                if (TextUtils.isEmpty(device_id[0])) {
                    device_id[0] = ((WifiManager) act.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                }

                if (TextUtils.isEmpty(device_id[0])) {
                    device_id[0] = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
            Log.d(TAG, "getDeviceInfo:" + device_id[0]);
            data.put("deviceId", device_id[0]);

            data.put("versionRelease", Build.VERSION.RELEASE);
            data.put("model", Build.MODEL);
            PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            data.put("versionCode", packageInfo.versionCode);
            data.put("versionName", packageInfo.versionName);

            data.put("isShowOtherInfo", 1);
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setClipboard(final String text) {
        Log.d(TAG, "setClipboard:" + text);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipboard = 
                    (ClipboardManager)Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
                // The text serves as both the clip label and its content.
                ClipData clip = ClipData.newPlainText(text, text);  
                clipboard.setPrimaryClip(clip);
            }
        });  
    }

    public static void openUrl(final String uri) {
        Log.d(TAG, "openUrl:" + uri);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                try {
                    Cocos2dxHelper.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static float getMemeryInfo(){
        ActivityManager am = (ActivityManager) Cocos2dxActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[] { android.os.Process.myPid()});
        // Private dirty memory of this process in kilobytes, returned as a float; one pid in gives
        // one entry at index 0.
        return memoryInfo[0].getTotalPrivateDirty();
    }
    
    public static int getWifiState() {
        WifiManager wifiManager = (WifiManager) Cocos2dxActivity.getContext().getSystemService(Context.WIFI_SERVICE);
        // A missing service reads as disabling.
        return wifiManager != null ? wifiManager.getWifiState() : WifiManager.WIFI_STATE_DISABLING;
    }
    
    public static String getOtherInfo() {
        try {
            JSONObject data = new JSONObject();
            data.put("signal", MonitorPowerSignal.getSignal());
            data.put("power", MonitorPowerSignal.getPower());
            return data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike getDeviceInfo, a failure returns an empty string rather than null.
        return "";
    }
    
    public static boolean isNetworkAvailable() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) Cocos2dxActivity.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (mConnectivityManager != null) {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Requires both isConnected and the CONNECTED state; a missing service or no active
            // network gives false.
            if (null != networkInfo && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
    
    public static void hideKingKong() {
        // The cast needs the current activity to be an AppActivity; any other activity throws
        // ClassCastException.
        AppActivity instance = (AppActivity)Cocos2dxHelper.getActivity();
        instance.setFullScreen();
    }
}

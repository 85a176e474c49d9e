/*
 * Hosts the Cocos2d-x game view and forwards lifecycle, intent, result and permission callbacks to
 * the UserSdk, MonitorPowerSignal and WXinSDK helpers. onCreate hides the system bars, initialises
 * the SDKs, keeps the screen on, writes the lock-pattern system setting off and builds an
 * orientation listener. onResume acquires a fresh wake lock and enables that listener, and onPause
 * releases the lock and disables the listener, so the two methods must stay paired. Sensor
 * readings in the two landscape bands switch between landscape and reverse landscape. Once UtilSdk
 * reports Lua ready, the new code is passed to the Lua global onOrientationChanged on the GL
 * thread.
 */
package com.lanvelor;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.lanvelor.buglySdk.BuglySdk;
import com.lanvelor.dataSdk.DataSdk;
import com.lanvelor.userSdk.MonitorPowerSignal;
import com.lanvelor.userSdk.UserSdk;
import com.lanvelor.xunfeiSdk.XunFeiSdk;
import com.wx.fx.core.WXinSDK;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AppActivity extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    private static final String TAG = "AppActivity";
    private static final String appSettingFile = "lanvelorSetting";
    private static final String versionCode = "versionCode";

    private ContentResolver mContentResolver;
    private PowerManager.WakeLock mWakeLock = null;

    private OrientationEventListener mOrientationDetector;

    /**
     * These are the class's own orientation codes, not ActivityInfo values; setOrientation handles
     * only 2 and 3 and sends the chosen code to Lua as text.
     */
    static final int SCREEN_ORIENTATION_PORTRAIT = 0;
    static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = 1;
    static final int SCREEN_ORIENTATION_LANDSCAPE = 2;
    static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Applies the immersive flags at once; onResume and onWindowFocusChanged apply them again
        // so the bars are hidden after the window resumes or regains focus.
        doHideSoftKey();

        BuglySdk.onCreate(savedInstanceState);
        DataSdk.onCreate(savedInstanceState);
        UserSdk.onCreate(savedInstanceState);
        XunFeiSdk.onCreate(savedInstanceState);
        MonitorPowerSignal.onCreate(savedInstanceState);

        // Keeps the display on while this window is visible, separately from the wake lock taken
        // in onResume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        mContentResolver = getContentResolver();
        // mContentResolver must be set before this call because setBoolean reads it; false is
        // written as 0.
        setLockPatternEnabled(false);


        // The listener is only built here; it reports readings between enable in onResume and
        // disable in onPause.
        mOrientationDetector  = new OrientationEventListener(this) {


            @Override
            public void onOrientationChanged(int rotation) {
                // An auto-rotate setting of 0, or a missing one, which defaults to 0, makes the
                // activity ignore the sensor.
                if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
                    return;
                }
                // ORIENTATION_UNKNOWN is reported when the device lies flat.
                if (rotation == ORIENTATION_UNKNOWN){
                    return;
                }

                // This is an ActivityInfo constant, so the checks below compare against
                // ActivityInfo values rather than the class codes.
                int currentOrientation = getRequestedOrientation();


                // Rotation is in degrees; 226 to 314 selects landscape and 46 to 134 reverse
                // landscape, so 270 gives landscape and 90 gives reverse. The portrait bands and
                // the exact edges 45, 135, 225 and 315 leave the orientation as it is.
                if (rotation > 225 && rotation < 315) {
                    //横向 横 正
                    if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                        setOrientation(SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else if (rotation > 45 && rotation < 135) {
                    //横向 横 反
                    if(currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE){
                        setOrientation(SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                }
            }
        };
    }

    private void doHideSoftKey() {
        // Sticky immersive mode lets a swipe show the bars for a moment and then hides them again.
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** 屏幕横竖屏转向 */
    private void setOrientation(final int orientation) {
        Log.d(TAG, "setOrientation: orientation=" + orientation);
        // Codes other than landscape and reverse landscape return here, so neither the activity
        // nor Lua sees them.
        switch (orientation) {
            case SCREEN_ORIENTATION_LANDSCAPE://横向 正
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case SCREEN_ORIENTATION_REVERSE_LANDSCAPE://横向 反
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            default:
                return;
        }
        // The orientation request above still applies; only the Lua notice waits until
        // UtilSdk.getDeviceInfo has set the flag.
        if(!UtilSdk.isLuaInit()){
            return;
        }
        // The Lua bridge call is queued onto the GL thread instead of running on the sensor
        // callback's thread; landscape reaches Lua as the string 2.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onOrientationChanged", "" + orientation);
            }
        });
    }

    /**
     * 弱化系统栏显示(低调模式)
     */
    public void setFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Assigns rather than adds, so this attribute holds LOW_PROFILE alone; the decor view
        // flags from doHideSoftKey are set separately.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        getWindow().setAttributes(params);
    }

    /**
     * Deletion is depth-first: children go before their directory because File.delete removes only
     * empty directories, and a failed delete is not reported.
     */
    public static void deleteDir(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    public static void luaDeleteDir(String dir) {
        // Takes a plain path string and hands it to deleteDir.
        File file = new File(dir);
        deleteDir(file);
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserSdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UserSdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        doHideSoftKey();

        PowerManager powerMgr = (PowerManager) getSystemService(POWER_SERVICE);
        // A new lock is made on each resume and paired with the release in onPause;
        // ON_AFTER_RELEASE keeps the screen on a little longer after release.
        mWakeLock = powerMgr.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "AppActivity");
        mWakeLock.acquire();
        mOrientationDetector.enable();
        UserSdk.onResume();
        MonitorPowerSignal.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the lock acquired in the matching onResume.
        mWakeLock.release();
        mOrientationDetector.disable();
        UserSdk.onPause();
        MonitorPowerSignal.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UserSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSdk.onDestroy();
        MonitorPowerSignal.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WXinSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Red 5, green 6 and blue 5 bits, no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    public void setLockPatternEnabled(boolean isEnableLockPattern) {
        // Goes through setBoolean, which stores the flag as 1 or 0 in the system settings.
        setBoolean(Settings.System.LOCK_PATTERN_ENABLED, isEnableLockPattern);
    }

    private void setBoolean(String systemSettingKey, boolean enabled) {
        Settings.System.putInt(mContentResolver,
                systemSettingKey,
                enabled ? 1 : 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UserSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserSdk.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        doHideSoftKey();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to UserSdk only; the base class is not called.
        UserSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WXinSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onBackPressed() {
        // The base class is not called, so back handling is left entirely to WXinSDK.
        WXinSDK.getInstance().onBackPressed(this);
    }




}

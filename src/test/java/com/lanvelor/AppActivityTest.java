/*
 * Robolectric tests of what AppActivity sets up on launch and how it passes on lifecycle calls,
 * rotation and a few static helpers. Each test starts from the activity AppTestBase has already
 * launched. Calls into the SDK classes show up as log lines under each class's tag, such as
 * "WXinSDK" or "LuaBridge", and logs() reads them back in order.
 */
package com.lanvelor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.iflytek.cloud.SpeechRecognizer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startShowsTheEngineViewAndStartsEachSdk() throws Exception {
        // The engine view is the content view's first child, and the chooser and its sizes are
        // read from their fields by reflection.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof Cocos2dxGLSurfaceView);
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        int[] sizes = new int[6];
        String[] names = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        for (int i = 0; i < names.length; i++) {
            sizes[i] = ReflectionHelpers.<Integer>getField(chooser, names[i]);
        }
        // The expected bits, in the order of names, are red 5, green 6, blue 5, alpha 0, depth 16
        // and stencil 8.
        assertEquals("[5, 6, 5, 0, 16, 8]", Arrays.toString(sizes));

        int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Masking keeps only the three immersive flags, so other visibility bits the activity sets
        // don't fail the check.
        assertEquals(immersive, activity.getWindow().getDecorView().getSystemUiVisibility() & immersive);
        // Each SDK is checked by its first sign of life: the crash reporter's init, GDT's init and
        // then START_APP, the publisher SDK's onCreate, a created recognizer, and exactly one
        // MonitorPowerSignal line, its onCreate message.
        assertTrue(logs("CrashReport").get(0).startsWith("initCrashReport"));
        assertEquals(Arrays.asList("init YOUR_ACTION_SET_ID", "logAction START_APP"), logs("GDTAction"));
        assertTrue(logs("WXinSDK").contains("onCreate AppActivity"));
        assertTrue(SpeechRecognizer.getRecognizer() != null);
        assertEquals(1, logs("MonitorPowerSignal").size());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // getInt without a default throws SettingNotFoundException if the launch never wrote
        // LOCK_PATTERN_ENABLED, which is one reason the test declares Exception.
        assertEquals(0, Settings.System.getInt(activity.getContentResolver(), Settings.System.LOCK_PATTERN_ENABLED));
    }

    @Test
    public void lifecycleReachesThePublisherSdk() {
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.stop().restart().resume();
        activity.onActivityResult(1, 2, new Intent());
        activity.onNewIntent(new Intent());
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        activity.onConfigurationChanged(new Configuration());
        activity.onSaveInstanceState(new Bundle());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
        for (String call : new String[]{"onStart", "onPause", "onStop", "onRestart", "onResume", "onActivityResult",
                "onNewIntent", "onRequestPermissionsResult", "onConfigurationChanged", "onSaveInstanceState",
                "onBackPressed", "onDestroy"}) {
            // Each call must be logged as its name plus " AppActivity". The name is also the
            // failure message, so a failed check says which call is missing.
            assertTrue(call, logs("WXinSDK").contains(call + " AppActivity"));
        }
    }

    /**
     * Writes ACCELEROMETER_ROTATION (1 on, 0 off) and returns the activity's detector, read by
     * reflection. The detector's later callbacks run with this setting.
     */
    private OrientationEventListener orientationWithAutoRotate(int autoRotate) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, autoRotate);
        return ReflectionHelpers.getField(activity, "mOrientationDetector");
    }

    @Test
    public void landscapeFollowsTheSensorAndTellsLua() {
        OrientationEventListener detector = orientationWithAutoRotate(1);
        // getDeviceInfo marks Lua as ready. Without it, rotation reaches the activity but not Lua,
        // as luaIsNotToldBeforeGetDeviceInfo shows.
        UtilSdk.getDeviceInfo();
        detector.onOrientationChanged(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        detector.onOrientationChanged(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        // 270 requests LANDSCAPE and tells Lua 2, and 90 requests REVERSE_LANDSCAPE and tells Lua
        // 3. 100 changes nothing, so there is no third call.
        detector.onOrientationChanged(100);
        assertEquals(Arrays.asList("global onOrientationChanged 2", "global onOrientationChanged 3"), logs("LuaBridge"));
    }

    @Test
    public void orientationStaysWithAutoRotateOffFlatInPortraitOrAtTheBounds() {
        orientationWithAutoRotate(0).onOrientationChanged(270);
        OrientationEventListener detector = orientationWithAutoRotate(1);
        // With auto-rotate on, flat (-1), near-portrait angles and the bounds 45, 135, 225 and 315
        // all leave the request at UNSPECIFIED. The 270 above did nothing because auto-rotate was
        // off.
        for (int rotation : new int[]{-1, 0, 45, 135, 180, 225, 315, 359}) {
            detector.onOrientationChanged(rotation);
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void luaIsNotToldBeforeGetDeviceInfo() {
        // Clears the static flag that an earlier getDeviceInfo may have set, since statics can
        // outlive a single test.
        ReflectionHelpers.setStaticField(UtilSdk.class, "bLuaInit", false);
        orientationWithAutoRotate(1).onOrientationChanged(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(logs("LuaBridge").isEmpty());
    }

    @Test
    public void hideKingKongSetsLowProfile() {
        UtilSdk.hideKingKong();
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, activity.getWindow().getAttributes().systemUiVisibility);
    }

    @Test
    public void luaDeleteDirRemovesTheTree() throws Exception {
        // A tree/a/b/f.txt tree under the files dir makes the delete recurse through two folders
        // and a file.
        File root = new File(activity.getFilesDir(), "tree");
        File leaf = new File(root, "a/b");
        assertTrue(leaf.mkdirs());
        assertTrue(new File(leaf, "f.txt").createNewFile());
        AppActivity.luaDeleteDir(root.getPath());
        assertFalse(root.exists());
    }
}

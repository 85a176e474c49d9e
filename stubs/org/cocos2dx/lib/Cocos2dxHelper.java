package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's helper. There is no GL thread here, so runOnGLThread runs
 * the task at once on the caller's thread.
 */
public class Cocos2dxHelper {
    static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * The task has finished by the time this returns, unlike Cocos2d-x, which queues it on the GL
     * render thread to run later.
     */
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

/*
 * Forwards each Activity callback, one for one, to the WXinSDK singleton, putting the activity
 * Cocos2dxHelper holds ahead of the callback's own arguments. Nothing is stored here, and every
 * call fetches the singleton and the activity again. The host must call each method from its
 * matching callback, or the SDK won't see the full lifecycle.
 */
package com.lanvelor.userSdk;

import android.content.Intent;
import android.os.Bundle;

import com.wx.fx.core.WXinSDK;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Hands AppActivity's lifecycle calls on to the publisher SDK, with the Cocos activity first.
 */
public class UserSdk {

    public static void onCreate(Bundle savedInstanceState) {
        // savedInstanceState goes through as received, and Android gives null here on a fresh
        // start.
        WXinSDK.getInstance().onCreate(Cocos2dxHelper.getActivity(), savedInstanceState);
    }

    public static void onStart() {
        WXinSDK.getInstance().onStart(Cocos2dxHelper.getActivity());
    }

    public static void onRestart() {
        WXinSDK.getInstance().onRestart(Cocos2dxHelper.getActivity());
    }

    public static void onResume() {
        WXinSDK.getInstance().onResume(Cocos2dxHelper.getActivity());
    }

    public static void onPause() {
        WXinSDK.getInstance().onPause(Cocos2dxHelper.getActivity());
    }

    public static void onStop() {
        WXinSDK.getInstance().onStop(Cocos2dxHelper.getActivity());
    }

    public static void onDestroy() {
        WXinSDK.getInstance().onDestroy(Cocos2dxHelper.getActivity());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        WXinSDK.getInstance().onActivityResult(Cocos2dxHelper.getActivity(), requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        WXinSDK.getInstance().onNewIntent(Cocos2dxHelper.getActivity(), intent);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WXinSDK.getInstance().onRequestPermissionsResult(Cocos2dxHelper.getActivity(), requestCode, permissions, grantResults);
    }
}

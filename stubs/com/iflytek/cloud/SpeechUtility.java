package com.iflytek.cloud;

import android.content.Context;

/** Stand-in for iFlytek's cloud dictation SDK: the service's login, which here keeps nothing. */
public class SpeechUtility {
    /**
     * params is ignored here, unlike the real createUtility, which reads the app id from it.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}

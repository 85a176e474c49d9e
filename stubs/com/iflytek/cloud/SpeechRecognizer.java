package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's cloud dictation, whose SDK is not served and whose service can't be had.
 * It keeps the parameters and the listening listener; it has no speech engine, so recognised text
 * reaches the listener only as the service would send it, through getListener().
 */
public class SpeechRecognizer {
    private static SpeechRecognizer sRecognizer;
    private final Map<String, String> parameters = new HashMap<String, String>();
    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        sRecognizer = new SpeechRecognizer();
        initListener.onInit(ErrorCode.SUCCESS);
        return sRecognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return sRecognizer;
    }

    public void setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(RecognizerListener recognizerListener) {
        listener = recognizerListener;
        // onBeginOfSpeech runs right inside startListening here, with no recording, whereas the
        // real SDK calls it once its recorder has started.
        listener.onBeginOfSpeech();
        return ErrorCode.SUCCESS;
    }

    public RecognizerListener getListener() {
        return listener;
    }

    public void stopListening() {
        if (listener != null) {
            listener.onEndOfSpeech();
        }
    }

    public void cancel() {
        listener = null;
    }
}

package com.iflytek.cloud;

/** Stand-in for iFlytek's cloud dictation SDK (see SpeechRecognizer). */
public interface InitListener {
    void onInit(int code);
}

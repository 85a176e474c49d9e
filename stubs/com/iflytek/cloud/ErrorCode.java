package com.iflytek.cloud;

/** Stand-in for iFlytek's cloud dictation SDK (not served; see SpeechRecognizer). */
public class ErrorCode {
    public static final int SUCCESS = 0;
}

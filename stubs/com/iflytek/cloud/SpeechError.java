package com.iflytek.cloud;

/** Stand-in for iFlytek's cloud dictation SDK: an error the service reports. */
public class SpeechError extends Exception {
}

package com.iflytek.cloud;

/** Stand-in for iFlytek's cloud dictation SDK: one result as the service sends it, in its JSON. */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}

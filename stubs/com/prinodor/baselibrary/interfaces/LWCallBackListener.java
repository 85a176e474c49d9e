package com.prinodor.baselibrary.interfaces;

/** Stand-in for the publisher SDK's result callback. */
public interface LWCallBackListener {
    void onSuccess(Object o);

    void onFailure(int code, String message);
}

/*
 * Connects a Cocos2d-x Lua layer to the iFlytek speech recognizer for Mandarin dictation. onCreate
 * must run first, because it creates the SDK utility and the shared recognizer. setXunFeiPath and
 * registerXunfeiLuaFunc then set the storage folder and the Lua handler ids. startSpeechRecognizer
 * checks microphone permission, clears earlier results, applies parameters and starts listening
 * with the shared listener. That listener forwards SDK events to Lua on the GL thread, joins
 * partial results into mCurSpeechTxt and, on the last result, sends Lua the text, the voice
 * length, the PCM path and the file name joined by "&".
 */
package com.lanvelor.xunfeiSdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class XunFeiSdk {
    private static String TAG = XunFeiSdk.class.getSimpleName();

    // 语音听写对象
    private static SpeechRecognizer mIat;
    private static String mEngineType = "cloud";

    // 用HashMap存储听写结果
    private static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Holds the code returned by startListening, which is only logged.
     */
    private static int mRet = 0; // 函数调用返回值

    //识别马上结束了返回的结果
    private static String mCurSpeechTxt = "";

    /**
     * Folder for recorded audio, set by setXunFeiPath; while it is still empty, built paths begin
     * with "/".
     */
    private static String mStoragePath = "";

    /**
     * Sent unchanged as the second field of the upload string; no code here assigns it another
     * value.
     */
    private static Number mVoiceLen = 5;

    /**
     * Base name without extension, set for each session by startSpeechRecognizer; the .pcm and
     * .mp3 paths both append to it.
     */
    private static String mRecordFileName = "";

    /**
     * Lua function handles from registerXunfeiLuaFunc. Zero means no handler, and each callback
     * checks for zero before calling Lua.
     */
    private static int resultId = 0;
    private static int eventId = 0;
    private static int errorId = 0;
    private static int endOfSpeechId = 0;
    private static int beginOfSpeechId = 0;
    private static int uploadFileId = 0;

    //onInit回调
    private static InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Only logs the result; no other code reacts to an initialization failure code.
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                Log.d(TAG, "初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * Each forward to Lua is posted through runOnGLThread, so the Lua function runs on the
     * Cocos2d-x GL thread instead of the SDK callback thread.
     */
    private static RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "开始说话");
            if (beginOfSpeechId != 0) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        // Lua receives a fixed marker string, not the event's details.
                        String json = "XunfeiSdk.java.beginOfSpeechId:123";
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(beginOfSpeechId, json);
                    }
                });
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (errorId != 0) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        String json = "XunfeiSdk.java.onError:123";
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(errorId, json);
                    }
                });
            }
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "结束说话");
            if (endOfSpeechId != 0) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        String json = "XunfeiSdk.java.onEndOfSpeech:123";
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(endOfSpeechId, json);
                    }
                });
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, "onResult::" + results.getResultString());
            printResult(results);
            // Every segment updates mCurSpeechTxt, but only the last one calls the result handler
            // with "1" and then compressFile, whose upload runnable is queued after it.
            if (isLast) {
                if (resultId != 0) {
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        public void run() {
                            String json = "1";
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(resultId, json);
                        }
                    });
                }
                compressFile();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            if (eventId != 0) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    public void run() {
                        String json = "XunfeiSdk.java.onEvent:123";
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(eventId, json);
                    }
                });
            }
        }
    };

    /**
     * Native routine that takes a PCM path and an MP3 path; no code here calls it.
     */
    public static native void convertpcm2mp3(String sample_pcm, String sample_mp3);

    /**
     * Returns the constant "yes" without asking the system; the actual permission check is in
     * startSpeechRecognizer.
     */
    public static String hasRecordPermission() {
        return "yes";
    }

    /**
     * mIat is assigned only here, so this must run before any recognition call. The bundle
     * argument is not used.
     */
    public static void onCreate(Bundle bundle) {

        Activity activity = Cocos2dxHelper.getActivity();

        // 将各功能组件初始化，只需要将初始化设置于任意位置即可
        // 其他组件必须要在MSC初始化之后使用
        SpeechUtility.createUtility(activity, "appid=YOUR_APP_ID");
        mIat = SpeechRecognizer.createRecognizer(activity, mInitListener);
    }

    /**
     * Replaces all six handlers at once. Each earlier nonzero handle is released on the Lua bridge
     * before it is overwritten, and passing 0 turns that callback off.
     */
    public static void registerXunfeiLuaFunc(int rid, int eid, int err_id, int eos, int bos, int upload) {
        if (resultId != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(resultId);
        }
        resultId = rid;
        if (eventId != 0){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(eventId);
        }
        eventId = eid;
        if (errorId != 0){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(errorId);
        }
        errorId = err_id;
        if (endOfSpeechId != 0){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(endOfSpeechId);
        }
        endOfSpeechId = eos;
        if (beginOfSpeechId!= 0){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(beginOfSpeechId);
        }
        beginOfSpeechId = bos;
        if (uploadFileId!= 0){
            Cocos2dxLuaJavaBridge.releaseLuaFunction(uploadFileId);
        }
        uploadFileId = upload;
    }

    public static void stopSpeechRecognizer() {
        // The null check makes stop and cancel do nothing if onCreate has not run.
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    public static void cancelSpeechRecognizer() {
        if (mIat != null) {
            mIat.cancel();
        }
    }

    //启动语音识别
    public static void startSpeechRecognizer(String recordFileName) {
        // Without permission this requests it with request code 1 and returns. The caller must
        // start again after the grant, because nothing here resumes automatically.
        if (ActivityCompat.checkSelfPermission(Cocos2dxHelper.getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Cocos2dxHelper.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        // This must be set before setParam, which builds ASR_AUDIO_PATH from it.
        mRecordFileName = recordFileName;

        // Clears the map under the same lock printResult uses, so a new session never appends to
        // the previous session's segments.
        synchronized (mIatResults) {
            mIatResults.clear();
        }
        // 设置参数
        setParam();
        // 不显示听写对话框
        mRet = mIat.startListening(mRecognizerListener);
        if (mRet != ErrorCode.SUCCESS) {
            Log.d(TAG, "听写失败,错误码：" + mRet);
        } else {
            Log.d(TAG, "请开始说话...");
        }
    }

    //判断字符串是否为空
    public static boolean checkString(String value) {
        // True for any non-null, non-empty value; a single space counts as non-empty.
        return value != null && !value.equals("");
    }

    private static void printResult(RecognizerResult results) {
        String text, sn = null;
        //以下代码用于获取聆听结果字符串【使用SDK默认格式】
        text = JsonParser.parseIatResult(results.getResultString());
        //获取Json字段值【sn】,作为结果片段的键
        try {
            // If parsing fails, sn stays null and the segment is stored under the null key, which
            // LinkedHashMap accepts; a missing field gives "" from optString.
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuffer resultBuffer;
        synchronized (mIatResults) {
            mIatResults.put(sn, text);
            resultBuffer = new StringBuffer();
            // Rebuilds the whole text on each segment. For example, sn "1" with "你好" followed by
            // sn "2" with "世界" gives "你好世界".
            for (String key : mIatResults.keySet()) {
                resultBuffer.append(mIatResults.get(key));
            }
        }
        Log.d(TAG, "printResult::" + resultBuffer.toString());
        mCurSpeechTxt = resultBuffer.toString();
    }

    public static void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "15000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "15000");
        // 设置音量，取值范围{0~100}
        mIat.setParameter(SpeechConstant.VOLUME, "100");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
        mIat.setParameter(SpeechConstant.SAMPLE_RATE, "16000");
        // 设置音频保存路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm");
        // Uses the current mStoragePath and mRecordFileName, so both must already be set. For
        // example, "/sdcard/voice" and "abc" give "/sdcard/voice/abc.pcm".
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, getCurRecordFilePath());
    }

    public static String getCurRecordFilePath(){
        return mStoragePath + "/" + mRecordFileName + ".pcm";
    }

    /**
     * Same base path as the PCM file but ending in .mp3; no code here calls it.
     */
    public static String getMp3FilePath(){
        return mStoragePath + "/" + mRecordFileName + ".mp3";
    }

    public static void setXunFeiPath(String filePath) {
        mStoragePath = filePath;
        Log.d(TAG, "setXunFeiPath::" + filePath);
    }

    public static void compressFile(){
        // Only forwards to uploadFile; no audio conversion happens here.
        uploadFile();
    }

    public static void uploadFile() {
        if (uploadFileId != 0) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                public void run() {
                    // mCurSpeechTxt is read when the runnable runs on the GL thread, not when it
                    // is posted. A typical result is "你好&5&/sdcard/voice/abc.pcm&abc".
                    String json = mCurSpeechTxt + "&" + String.valueOf(mVoiceLen) + "&" + getCurRecordFilePath() + "&" + mRecordFileName;
                    Log.d(TAG, "uploadFileSuccessHandler.run::" + json);
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(uploadFileId, json);
                }
            });
        }
    }
}

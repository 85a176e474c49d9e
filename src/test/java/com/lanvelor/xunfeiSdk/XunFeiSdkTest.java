/*
 * Tests XunFeiSdk's dictation with a SpeechRecognizer that only keeps its listener, so each test
 * plays the service's callbacks by hand. Lua learns of each callback as a call to one of six
 * registered ids, logged under LuaBridge as "call <id> <argument>". Replaced ids show as "release
 * <id>".
 */
package com.lanvelor.xunfeiSdk;

import android.Manifest;
import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.lanvelor.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class XunFeiSdkTest extends AppTestBase {

    /**
     * Each word slot offers the word and then "x", so the parser must take the first candidate; sn
     * names the fragment.
     */
    private static RecognizerResult result(int sn, String... words) {
        StringBuilder ws = new StringBuilder();
        for (String word : words) {
            ws.append(ws.length() == 0 ? "" : ",").append("{\"cw\":[{\"w\":\"").append(word).append("\"},{\"w\":\"x\"}]}");
        }
        return new RecognizerResult("{\"sn\":" + sn + ",\"ws\":[" + ws + "]}");
    }

    /**
     * Registering zeros first releases ids a previous test may have left in static state, and the
     * log is then cleared so only this session's lines count.
     */
    private RecognizerListener listen(String name) {
        grant(Manifest.permission.RECORD_AUDIO);
        XunFeiSdk.setXunFeiPath("/data/voice");
        XunFeiSdk.registerXunfeiLuaFunc(0, 0, 0, 0, 0, 0);
        ShadowLog.clear();
        XunFeiSdk.registerXunfeiLuaFunc(11, 12, 13, 14, 15, 16);
        XunFeiSdk.startSpeechRecognizer(name);
        return SpeechRecognizer.getRecognizer().getListener();
    }

    @Test
    public void dictationReachesLua() {
        RecognizerListener listener = listen("rec1");
        assertEquals("/data/voice/rec1.pcm", SpeechRecognizer.getRecognizer().getParameter(SpeechConstant.ASR_AUDIO_PATH));
        assertEquals("zh_cn", SpeechRecognizer.getRecognizer().getParameter(SpeechConstant.LANGUAGE));
        // Trace: startListening's onBeginOfSpeech has already called id 15, and this non-last
        // result is only stored. onEvent and onError call 12 and 13. The last result calls 11 and
        // then 16 with the joined words, "&5&", the .pcm path and the name. Stopping calls 14
        // through onEndOfSpeech.
        listener.onResult(result(1, "今天", "天气"), false);
        listener.onEvent(1, 0, 0, new Bundle());
        listener.onError(new SpeechError());
        listener.onResult(result(2, "很好"), true);
        XunFeiSdk.stopSpeechRecognizer();
        assertEquals(Arrays.asList("call 15 XunfeiSdk.java.beginOfSpeechId:123", "call 12 XunfeiSdk.java.onEvent:123",
                "call 13 XunfeiSdk.java.onError:123", "call 11 1", "call 16 今天天气很好&5&/data/voice/rec1.pcm&rec1",
                "call 14 XunfeiSdk.java.onEndOfSpeech:123"), logs("LuaBridge"));
        XunFeiSdk.cancelSpeechRecognizer();
        assertNull(SpeechRecognizer.getRecognizer().getListener());

        assertEquals("/data/voice/rec1.pcm", XunFeiSdk.getCurRecordFilePath());
        assertEquals("/data/voice/rec1.mp3", XunFeiSdk.getMp3FilePath());
        assertEquals("yes", XunFeiSdk.hasRecordPermission());
        assertTrue(XunFeiSdk.checkString("a"));
        assertFalse(XunFeiSdk.checkString(""));
        assertFalse(XunFeiSdk.checkString(null));
    }

    @Test
    public void withoutRecordAudioPermissionIsAskedAndNothingListens() {
        // Nothing is granted here, so the start asks for RECORD_AUDIO with request code 1 and
        // never starts listening.
        XunFeiSdk.startSpeechRecognizer("rec2");
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(SpeechRecognizer.getRecognizer().getListener());
    }

    @Test
    public void aRepeatedSnReplacesItsFragmentAndANewSessionStartsClean() {
        RecognizerListener listener = listen("rec3");
        // Trace: starting rec4 drops "旧". rec4's sn 1 "甲" is then replaced by "丙", and sn 2 "乙"
        // follows, giving "丙乙". Results sent through rec3's listener still count toward rec4.
        listener.onResult(result(1, "旧"), false);
        listen("rec4").onResult(result(1, "甲"), false);
        listener.onResult(result(2, "乙"), false);
        listener.onResult(result(1, "丙"), true);
        assertTrue(logs("LuaBridge").contains("call 16 丙乙&5&/data/voice/rec4.pcm&rec4"));
    }

    @Test
    public void registeringAgainReleasesOldIdsAndZeroSkips() {
        RecognizerListener listener = listen("rec5");
        // Re-registering with zeros releases 11 to 16 in order. With id 0, the later event, error,
        // result and end calls send nothing, leaving only the earlier begin call.
        XunFeiSdk.registerXunfeiLuaFunc(0, 0, 0, 0, 0, 0);
        listener.onEvent(1, 0, 0, null);
        listener.onError(new SpeechError());
        listener.onResult(result(1, "a"), true);
        XunFeiSdk.stopSpeechRecognizer();
        assertEquals(Arrays.asList("call 15 XunfeiSdk.java.beginOfSpeechId:123", "release 11", "release 12",
                "release 13", "release 14", "release 15", "release 16"), logs("LuaBridge"));
    }

    @Test
    public void unparsableResultGivesNoWords() {
        // Malformed JSON and a result without "ws" both give an empty string.
        assertEquals("", JsonParser.parseIatResult("{oops"));
        assertEquals("", JsonParser.parseIatResult("{\"sn\":1}"));
    }
}

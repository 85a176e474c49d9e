/*
 * Turns one dictation result into plain text by joining the top candidate of each word slot.
 */
package com.lanvelor.xunfeiSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the dictation service's result JSON, e.g.
 * {"sn":1,"ls":false,"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"天气"}]}]}.
 */
public class JsonParser {

    /**
     * The words of one result: the first candidate ("w" of cw[0]) of each "ws" entry, in order.
     * JSON that doesn't parse gives "".
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only cw[0] is read: in {"cw":[{"w":"今天"},{"w":"x"}]} the word "今天" is kept and
                // "x" is dropped.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return ret.toString();
    }
}

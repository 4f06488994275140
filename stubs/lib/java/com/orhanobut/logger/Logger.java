/*
 * Stand-in for the logging library's Logger: no served version has json(String tag, String json),
 * which the app calls. Only that member is here.
 */
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Logger {
    private Logger() {
    }

    /** Logs the JSON text indented (as it is when it is not JSON) under the tag. */
    public static void json(String tag, String json) {
        String text = String.valueOf(json);
        try {
            String t = text.trim();
            text = t.startsWith("[") ? new JSONArray(t).toString(2) : new JSONObject(t).toString(2);
        } catch (Exception notJson) {
            // logged as it is
        }
        Log.d(tag, text);
    }
}

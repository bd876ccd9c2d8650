/*
 * Stores the search terms as one JSON string in a private SharedPreferences file. Reads parse the
 * string back, and each save rewrites the whole list.
 */
package com.android.sfere.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.welmenix.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search terms typed on the search screen, newest first, each once.
 */
public class Searchhistory {
    private static final String PREFS = "search_history";
    private static final String KEY = "history";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static List<String> getSearchHistory(Context context) {
        List<String> list = GsonUtil.parseJson(prefs(context).getString(KEY, null), new TypeToken<List<String>>() {
        });
        // When parsing yields null, a new empty list is returned, so the caller gets a list it can
        // add to.
        return list == null ? new ArrayList<String>() : list;
    }

    /** A term searched again moves to the front. */
    public static void saveSearchHistory(Context context, String keyword) {
        List<String> list = getSearchHistory(context);
        // Removing the first equal entry before inserting at index 0 keeps each term once and
        // moves a repeated term to the front; the list has no length limit.
        list.remove(keyword);
        list.add(0, keyword);
        prefs(context).edit().putString(KEY, GsonUtil.toJsonStr(list)).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }
}

/*
 * Keeps integer counts under string keys in a private preferences file; init must run before get
 * or put, which both use the prefs it sets.
 */
package jp.talvilia.reversi;

import android.content.Context;
import android.content.SharedPreferences;

// 成績の保存（アプリのSharedPreferencesに置く）
public class ScoreStore {
    private static SharedPreferences prefs;

    // 起動時に一度だけアプリのContextを受け取る
    public static void init(Context context) {
        prefs = context.getSharedPreferences("scores", Context.MODE_PRIVATE);
    }

    // 保存された回数（未保存なら0）
    public static int get(String key) {
        return prefs.getInt(key, 0);
    }

    // すぐに保存する
    public static void put(String key, int count) {
        // commit writes before returning, so the count is already stored.
        prefs.edit().putInt(key, count).commit();
    }
}

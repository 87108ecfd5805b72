package com.a.a;

import android.util.Log;

/**
 * Stand-in for the crash-report library that UiUtils.showError calls by its obfuscated name; no
 * served library is known for it. It only logs the error it is handed.
 */
public class d {

    public static void a(Throwable error) {
        Log.e("CrashReport", "Reported error", error);
    }
}

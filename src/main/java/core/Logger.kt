/*
 * Writes to the Android log, under one fixed tag or a given one; severe adds a prefix, and
 * exceptions are logged with their stack trace.
 */
package core

import android.util.Log

object Logger {
    private const val TAG = "yo"

    @JvmStatic fun log(msg: String) { Log.i(TAG, msg) }
    @JvmStatic fun logWithTag(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun warn(msg: String) { Log.w(TAG, msg) }
    @JvmStatic fun error(msg: String) { Log.e(TAG, msg) }
    @JvmStatic fun severe(msg: String) { Log.e(TAG, "SEVERE: $msg") }
    @JvmStatic fun logException(e: Throwable) { Log.e(TAG, e.toString(), e) }
}

/*
 * Keeps option values in the app's SharedPreferences through property delegation: each Pref sends
 * reads to get and writes to put under its own key. Nothing is cached, so a value written
 * elsewhere shows on the next read.
 */
package yo.lib.mp.model.options

import platform.AppContext
import kotlin.reflect.KProperty

/** A property kept under [key] in the app's SharedPreferences, read on each access. */
class Pref<T>(private val key: String, private val default: T) {
    operator fun getValue(owner: Any, property: KProperty<*>): T = get(key, default)
    operator fun setValue(owner: Any, property: KProperty<*>, value: T) = put(key, value)

    companion object {
        // Returns the value as it was stored, or default when the key is absent; the cast to T is
        // unchecked.
        @Suppress("UNCHECKED_CAST")
        fun <T> get(key: String, default: T): T = (AppContext.getPrefs().all[key] ?: default) as T

        fun put(key: String, value: Any?) {
            val editor = AppContext.getPrefs().edit()
            // Picks the typed putter by runtime type: Boolean and Long keep their type, and
            // anything else goes through putString.
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Long -> editor.putLong(key, value)
                else -> editor.putString(key, value as String?)
            }
            // apply updates the in-memory map at once and writes to disk in the background.
            editor.apply()
        }
    }
}

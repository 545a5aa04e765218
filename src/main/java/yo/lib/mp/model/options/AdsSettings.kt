/*
 * Keeps one ads-related timestamp in the preferences.
 */
package yo.lib.mp.model.options

object AdsSettings {
    /** 0 = unset. */
    var psiDisplayTimestamp by Pref("ads.psiDisplayTimestamp", 0L)
}

/*
 * Remembers in the preferences whether the welcome was seen; false by default.
 */
package yo.lib.mp.model.options

object EggHuntOptions {
    var isWelcomeSeen by Pref("eggHunt.welcomeSeen", false)
}

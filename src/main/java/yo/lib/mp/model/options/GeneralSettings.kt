/*
 * Keeps a session counter and a pending flag for the new-landscapes notification in the
 * preferences, with defaults 0 and false.
 */
package yo.lib.mp.model.options

object GeneralSettings {
    fun getActivitySessionCount() = Pref.get("activitySessionCount", 0L)
    fun setActivitySessionCount(v: Long) = Pref.put("activitySessionCount", v)
    fun isNewLandscapesNotificationPending() = Pref.get("newLandscapesNotificationPending", false)
    fun setNewLandscapesNotificationPending(v: Boolean) = Pref.put("newLandscapesNotificationPending", v)
}

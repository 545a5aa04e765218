/*
 * Groups app-wide flags and counters kept through Pref under string keys, each with a default.
 * Most flags are read-only delegates paired with a setter that writes the same key through
 * Pref.put. The vars below read and write through their delegates. Per-id entries, such as seen
 * features and offer launch counts, build their key from the id. HaveFun and AppUpdate are nested
 * groups, also reachable through properties.
 */
package yo.lib.mp.model.options

object GeneralOptions {
    val isTutorialComplete by Pref("tutorialComplete", false)
    fun setTutorialComplete(v: Boolean) = Pref.put("tutorialComplete", v)
    val isTutorialInspectorComplete by Pref("tutorialInspectorComplete", false)
    fun setTutorialInspectorComplete(v: Boolean) = Pref.put("tutorialInspectorComplete", v)
    val isNotificationPermissionRequested by Pref("notificationPermissionRequested", false)
    fun setNotificationPermissionRequested(v: Boolean) = Pref.put("notificationPermissionRequested", v)
    val isTutorialSwipeDownComplete by Pref("tutorialSwipeDownComplete", false)
    fun setTutorialSwipeDownComplete(v: Boolean) = Pref.put("tutorialSwipeDownComplete", v)
    val isTutorialSwipeDownCancelled by Pref("tutorialSwipeDownCancelled", false)
    fun setTutorialSwipeDownCancelled(v: Boolean) = Pref.put("tutorialSwipeDownCancelled", v)
    /**
     * Defaults to true, unlike the tutorial and interaction flags above.
     */
    val isRateRequired by Pref("rateRequired", true)
    fun setRateRequired(v: Boolean) = Pref.put("rateRequired", v)
    val wasLandscapeButtonTapped by Pref("landscapeButtonTapped", false)
    fun setWasLandscapeButtonTapped(v: Boolean) = Pref.put("landscapeButtonTapped", v)
    val wasAnyLandscapeSelected by Pref("anyLandscapeSelected", false)
    fun setWasAnyLandscapeSelected(v: Boolean) = Pref.put("anyLandscapeSelected", v)
    val wasHudSwipedUp by Pref("hudSwipedUp", false)
    fun setWasHudSwipedUp(v: Boolean) = Pref.put("hudSwipedUp", v)
    val wasHudSwipedDown by Pref("hudSwipedDown", false)
    fun setWasHudSwipedDown(v: Boolean) = Pref.put("hudSwipedDown", v)
    val wasPhotoLandscapeMade by Pref("photoLandscapeMade", false)
    fun setWasPhotoLandscapeMade(v: Boolean) = Pref.put("photoLandscapeMade", v)
    val wasOpenAnyLandscapeSeen by Pref("openAnyLandscapeSeen", false)
    fun setWasOpenAnyLandscapeSeen(v: Boolean) = Pref.put("openAnyLandscapeSeen", v)

    /**
     * These numbers default to 0 until something is stored under their keys.
     */
    var installVersionCode by Pref("installVersionCode", 0L)
    var lastSaleDate by Pref("lastSaleDate", 0L)
    var toShowExternalStorageAlert by Pref("showExternalStorageAlert", true)

    /**
     * Each feature id gets its own key, "featureSeen." plus the id, which is false until marked.
     */
    fun wasFeatureSeen(id: String) = Pref.get("featureSeen.$id", false)
    fun markFeatureSeen(id: String) = Pref.put("featureSeen.$id", true)
    /**
     * Example: for id "x" with nothing stored, the next launch count is 0 and the delta is 4,
     * under "nextOfferLaunchCount.x" and "offerLaunchDelta.x".
     */
    fun getNextOfferLaunchCount(id: String) = Pref.get("nextOfferLaunchCount.$id", 0L)
    fun setNextOfferLaunchCount(id: String, v: Long) = Pref.put("nextOfferLaunchCount.$id", v)
    fun getOfferLaunchDelta(id: String) = Pref.get("offerLaunchDelta.$id", 4L)
    fun setOfferLaunchDelta(id: String, v: Long) = Pref.put("offerLaunchDelta.$id", v)

    val haveFun = HaveFun
    val appUpdate = AppUpdate

    object HaveFun {
        /**
         * Defaults to true.
         */
        val isEnabled by Pref("haveFun", true)
    }

    object AppUpdate {
        var lastOfferVersionCode by Pref("appUpdate.lastOfferVersionCode", 0L)
    }
}

/*
 * Picks which tutorial, offer or promo guide to run when the main screen first shows, and starts
 * follow-up guides when earlier ones finish. startFirstGuide works through an ordered list of
 * checks on saved options, remote config, platform version and session counts, then starts the
 * first guide that matches and returns. Listeners attached to onFinish dispose the finished guide
 * and continue the chain unless it was cancelled: time swipe, then notification permission, then
 * inspector, then the landscape button. Nested guides and dialog helpers cover steps that only
 * show a dialog or hand off to a window controller.
 */
package app.tutorial

import activity.MainFragment
import alarm.Alarm
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.view.View
import android.widget.CheckBox
import app.AndroidWindow
import base.ErrorLog
import base.Threading
import consent.AndroidGdprController
import format.BooleanFormat
import guide.Guide
import host.Host
import i18n.Translator
import core.Analytics
import core.BuildFlags
import platform.AppContext
import core.Logger
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import store.LandscapeStore
import store.SubscriptionState
import time.TimeUtil
import util.AlarmUtil
import util.AndroidUtil
import window.GuideController
import window.Window
import yo.lib.mp.model.LocationLandscapeUtil
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeInfoCollection
import yo.lib.mp.model.location.Location
import yo.lib.mp.model.location.LocationInfoCollection
import yo.lib.mp.model.options.AdsSettings
import yo.lib.mp.model.options.EggHuntOptions
import yo.lib.mp.model.options.GeneralOptions
import yo.lib.mp.model.options.GeneralSettings
import yo.lib.mp.model.options.UiOptions

class TutorialController(win: Window) : GuideController(win) {
    /**
     * Set on the first call of startFirstGuide; any later call throws, so that method's checks run
     * only once for each controller.
     */
    private var firstGuideStarted = false
    /**
     * Never cleared here, so a second attempt to start the inspector guide, from either path, is
     * reported and skipped.
     */
    private var inspectorStarted = false


    /**
     * Last step of the finish chain: the landscape button hint shows only if the user has neither
     * tapped the button nor selected any landscape.
     */
    private fun runLandscapeGuide() {
        val options = GeneralOptions
        if (options.wasLandscapeButtonTapped || options.wasAnyLandscapeSelected) return
        startGuide(LandscapeButtonGuide(this))

    }

    /**
     * Starts the inspector guide when its tutorial is incomplete and the inspector is hidden, with
     * inspectorListener handling its finish. Otherwise it falls through to the landscape button
     * check.
     */
    private fun checkInspectorGuide() {
        val options = GeneralOptions
        val isInspectorVisible = UiOptions.Hud.inspector.isVisible
        if (!options.isTutorialInspectorComplete && !isInspectorVisible) {
            if (inspectorStarted) {
                ErrorLog.report("Inspector tutorial was already started")
                return
            }
            inspectorStarted = true
            startGuide(InspectorGuide(this).apply {
                onFinish.add(inspectorListener)
            })
            return
        }
        runLandscapeGuide()
    }
    
    /**
     * Starts the permission guide only on Android 13 (TIRAMISU) or later, when permission is
     * missing and was never requested; otherwise it moves on to the inspector check.
     */
    private fun checkNotificationGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AndroidUtil.hasNotificationPermission(AppContext.getContext()) && !GeneralOptions.isNotificationPermissionRequested) {
            startGuide(NotificationPermissionGuide(this).apply {
                onFinish.add(notificationPermissionListener)
            })
            return
        }
        checkInspectorGuide()
    }

    /**
     * Ignores the event argument and reads the current guide instead; if that is null the chain
     * stops with a warning. The current guide is cleared after dispose so that the next startGuide
     * call finds no active guide.
     */
    private val notificationPermissionListener = object : EventListener<Guide?> {
        override fun onEvent(e: Guide?) {
            val guide = getCurrentGuide()
            if (guide == null) {
                Logger.warn("NotificationPermissionGuide was interrupted")
                return
            }
            // Read before dispose, while the guide is still live; a cancelled guide ends the chain
            // here.
            val wasCancelled = guide.isCancelled
            guide.dispose()
            setCurrentGuide(null)
            if (wasCancelled) {
                return
            }
            checkInspectorGuide()
        }
    }
    /**
     * Follows the same pattern as the notification listener but continues to the landscape button
     * hint.
     */
    private val inspectorListener = object : EventListener<Guide?> {
        override fun onEvent(e: Guide?) {
            val guide = getCurrentGuide()
            if (guide == null) {
                Logger.warn("Inspector tutorial was interrupted")
                return
            }
            val wasCancelled = guide.isCancelled
            guide.dispose()
            setCurrentGuide(null)
            if (wasCancelled) {
                return
            }
            runLandscapeGuide()
        }
    }

    /**
     * Order matters, because each branch returns after starting one guide, so earlier checks win.
     * For example, with a fixed home, the tutorial complete, the HUD hidden and swipe-down not
     * complete, SwipeDownGuide starts and nothing below runs.
     */
    fun startFirstGuide() {
        if (firstGuideStarted) {
            throw IllegalStateException("startFirstGuide() called for the second time")
        }
        firstGuideStarted = true
        // No guide starts while the overlay is open, but firstGuideStarted is already set, so this
        // launch gets no tutorial at all.
        if (mainFragment.androidWindow.getOverlayController().isOpen()) {
            return
        }
        val locationManager = Host.getInstance().getModel().getLocationManager()

        // Without a fixed home the home location guide runs first, and timeSwipeListener continues
        // to the time-swipe tutorial if it finishes uncancelled.
        if (locationManager.fixedHomeId == null) {
            val guide = HomeLocationGuide(this)
            guide.onFinish.add(this.timeSwipeListener)
            startGuide(guide)
            return
        }

        if (BuildFlags.isTest) {
            return
        }

        val options = GeneralOptions

        if (!options.isTutorialComplete) {
            Logger.log("First TimeSwipeGuide()")
            val guide = TimeSwipeGuide(this)
            guide.onFinish.add(afterTimeSwipeListener)
            startGuide(guide)
            return
        }

        if (!UiOptions.Hud.isVisible && !options.isTutorialSwipeDownComplete) {
            val guide = SwipeDownGuide(this)
            guide.setStyle(TutorialHudSwipeController.getDefaultMode())
            guide.isHighPriority = true
            startGuide(guide)
            return
        }

        // Repeats checkInspectorGuide inline, except that its fallback is to continue down this
        // list rather than jump to the landscape button hint.
        if (!options.isTutorialInspectorComplete && !UiOptions.Hud.inspector.isVisible) {
            if (inspectorStarted) {
                ErrorLog.report("Inspector Tutorial was already started")
                return
            }
            inspectorStarted = true
            startGuide(InspectorGuide(this).apply {
                onFinish.add(inspectorListener)
            })
            return
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !AndroidUtil.hasNotificationPermission(AppContext.getContext()) && !options.isNotificationPermissionRequested) {
            startGuide(NotificationPermissionGuide(this).apply {
                onFinish.add(notificationPermissionListener)
            })
            return
        }
        

        // Consent is requested without returning, so a later check may still start a guide in the
        // same call.
        if (YoModel.remoteConfig.getBoolean("support_gdpr")) {
            val gdpr = YoModel.ad.gdprController
            if (gdpr != null && gdpr.isConsentRequired()) {
                (gdpr as AndroidGdprController).requestConsent(mainFragment)
            }
        }

        if (FlexibleAppUpdateGuide.needsUpdate()) {
            val guide = FlexibleAppUpdateGuide(this)
            guide.isHighPriority = true
            startGuide(guide)
            return
        }

        val homeId = locationManager.resolveHomeId()
        val info = LocationInfoCollection.get(homeId)

        if (info.isNotableDate(TimeUtil.localTime(info.timeZone), 4)) {
            //here info contains current home
            if (options.haveFun.isEnabled && !EggHuntOptions.isWelcomeSeen) {
                startGuide(EggHuntGuide(this))
                return
            }
        }

        // Landscapes waiting for notice are either shown through NewLandscapesGuide or, when the
        // store is unavailable, marked as notified so they are not retried.
        val notifyLandscapes = LocationLandscapeUtil.findLandscapesToNotifyAbout(homeId)
        if (notifyLandscapes.isNotEmpty()) {
            if (LandscapeStore.isAvailable()) {
                startGuide(NewLandscapesGuide(this))
                return
            }
            LocationLandscapeUtil.markAllLandscapesNotified(homeId)
        }
        // When the store is unavailable the pending flag is cleared, so the notice is dropped
        // rather than deferred.
        if (GeneralSettings.isNewLandscapesNotificationPending()) {
            if (LandscapeStore.isAvailable()) {
                startGuide(NewLandscapesGuide(this).apply {
                    setShowDialogOnLaunch(true)
                })
                return
            }
            GeneralSettings.setNewLandscapesNotificationPending(false)
        }

        if (!options.wasLandscapeButtonTapped && !options.wasAnyLandscapeSelected) {
            startGuide(LandscapeButtonGuide(this))
            return
        }


        // The installVersionCode thresholds limit these offers to installs below a given version
        // code; in debug builds the water offer ignores whether it was already seen.
        if (options.installVersionCode < 1306 && !GeneralOptions.wasFeatureSeen("unlimitedRadar") && YoModel.remoteConfig.getBoolean("show_radar_button")) {
            startGuide(UnlimitedRadarOffer(this))
            return
        }

        if (options.installVersionCode < 1335 && (!GeneralOptions.wasFeatureSeen("waterOnPhoto") || BuildFlags.isDebug)) {
            startGuide(WaterPhotoOffer(this))
            return
        }

        // The radar guide needs precipitation today for the selected location, checked through a
        // separate Location object pointed at the selected id.
        if (!GeneralOptions.wasFeatureSeen("radarButton") && !GeneralOptions.wasFeatureSeen("radar")) {
            if (YoModel.remoteConfig.getBoolean("show_radar_button")) {
                val checkLocation = Location(locationManager, "checkForecastForRadarGuide")
                checkLocation.select(locationManager.getSelectedId())
                if (checkLocation.weather.forecast.checkPrecipitationToday()) {
                    startGuide(RadarGuide(this))
                    return
                }
            }
        }


        // This analytics event is logged on every call that reaches this point, whether or not the
        // alert is shown.
        val isOnExternalStorage = AndroidUtil.isInstalledOnExternalStorage(AppContext.getContext())
        val properties = HashMap<String, String>()
        properties["action"] = BooleanFormat.format(isOnExternalStorage)
        Analytics.logEvent("externalStorage", properties)
        if (options.toShowExternalStorageAlert && isOnExternalStorage) {
            startGuide(ExternalStorageGuide(this))
            return
        }

        // && binds tighter than ||, so the last clause reads (session count below 15 and not a
        // debug build). When none of the four holds, the else branch starts SwipeDownGuide.
        if (options.wasHudSwipedUp && options.wasHudSwipedDown
                || options.isTutorialSwipeDownComplete
                || options.isTutorialSwipeDownCancelled
                || GeneralSettings.getActivitySessionCount() < 15L && !BuildFlags.isDebug) {

            var psiDisplayTimestamp = AdsSettings.psiDisplayTimestamp;

            val timestamp = TimeUtil.now();
            // True when psiDisplayTimestamp is set and less than 60000 ms old; e.g. a value of now
            // minus 30000 gives 30000 < 60000, which holds back the rating guide.
            var psiShowInProgress = !TimeUtil.isNull(psiDisplayTimestamp) && (timestamp - psiDisplayTimestamp) < 60_000;

            if (!YoModel.avoidStoreLinking && options.isRateRequired && YoModel.isFree &&
                    GeneralSettings.getActivitySessionCount() >= 25L && !psiShowInProgress) {
                startGuide(SettingsGuide(this))
                return
            }

            if (showUpdatePromo()) {
                return
            }

            val isDayNow = info.isDaylight(TimeUtil.now())

            // A next launch count of -1 switches the offer off; otherwise the offer waits until
            // the session count reaches that value. The photo landscape offer also needs daylight
            // at home right now.
            if (!options.wasPhotoLandscapeMade) {
                val nextLaunchCount = GeneralOptions.getNextOfferLaunchCount("photoLandscape")
                if (nextLaunchCount != -1L && GeneralSettings.getActivitySessionCount() >= nextLaunchCount && isDayNow) {
                    startGuide(PhotoLandscapeGuide(this))
                    return
                }
            }

            val licenseManager = YoModel.licenseManager
            if (licenseManager.isSaleMode && licenseManager.isFree && !SubscriptionState.hasUserTriedIntroductorySubscription) {
                val time = TimeUtil.now()
                // reset offer if it was never shown or last offer was more than 30 days ago
                val lastSaleDate = options.lastSaleDate
                // 30 * 24 * 60 * 60 * 1000L is 2,592,000,000 ms, which is 30 days. A reset sets
                // the next launch count to 0, so the sale can show on this same launch, with a
                // delta of 4.
                if (lastSaleDate == 0L || lastSaleDate + 30 * 24 * 60 * 60 * 1000L < time) {
                    options.lastSaleDate = time
                    GeneralOptions.setNextOfferLaunchCount("sale", 0)
                    GeneralOptions.setOfferLaunchDelta("sale", 4)
                }
                val nextLaunchCount = GeneralOptions.getNextOfferLaunchCount("sale")
                if (nextLaunchCount != -1L && GeneralSettings.getActivitySessionCount() >= nextLaunchCount) {
                    startGuide(SaleGuide(this))
                    return
                }
            }

            if (ActivityGuide.isNeeded(this.mainFragment.activity)) {
                startGuide(ActivityGuide(this))
                return
            }

            if (DeviceGuide.isNeeded(this.mainFragment.requireContext())) {
                startGuide(DeviceGuide(this))
                return
            }

            val nextLaunchCount = GeneralOptions.getNextOfferLaunchCount("temperatureNotificationMissing")
            if (!TemperatureNotificationGuide.isNotificationsAvailable() && nextLaunchCount != -1L && GeneralSettings.getActivitySessionCount() >= nextLaunchCount) {
                startGuide(TemperatureNotificationGuide(this))
                return
            }

            // Alarms are queried only when the alarm service is off, and any enabled one starts a
            // high-priority AlarmGuide.
            val isAlarmServiceOn = AlarmUtil.isAlarmServiceOn(this.mainFragment.requireContext())
            val missedAlarms = if (!isAlarmServiceOn) Alarm.getAlarms(this.mainFragment.requireContext().contentResolver, null, arrayOf(null)) else null
            if (missedAlarms != null && missedAlarms.any { it.enabled }) {
                startGuide(AlarmGuide(this).apply {
                    isHighPriority = true
                })
                return
            }

            if (SystemGuide.isNeeded(this.mainFragment.activity)) {
                startGuide(SystemGuide(this))
                return
            }

            if (this.mainFragment.getPanelController() != null && PanelGuide.isNeeded()) {
                startGuide(PanelGuide(this))
                return
            }

            if (options.installVersionCode < 1078 && !options.wasOpenAnyLandscapeSeen) {
                startGuide(OpenAnyLandscapeOffer(this))
                return
            }

            if (!GeneralOptions.wasFeatureSeen("reportWeatherButton")) {
                startGuide(ReportWeatherGuide(this))
                return
            }

        } else {
            startGuide(SwipeDownGuide(this))
        }
    }

    /**
     * Unlike the other listeners, it casts the event argument to Guide and leaves the current
     * guide set. It starts the initial time-swipe tutorial unless the guide was cancelled, this is
     * a test build, or the tutorial is already complete.
     */
    private val timeSwipeListener = object : EventListener<Guide?> {
        override fun onEvent(e: Guide?) {
            e as Guide
            val wasCancelled = e.isCancelled
            e.dispose()
            if (wasCancelled) {
                return
            }

            if (!BuildFlags.isTest && !GeneralOptions.isTutorialComplete) {
                Logger.log("Initial TimeSwipeGuide()")
                startGuide(TimeSwipeGuide(this@TutorialController).apply {
                    isInitial = true
                    onFinish.add(afterTimeSwipeListener)
                })
            }
        }
    }

    /**
     * Once the time-swipe tutorial finishes uncancelled, continues with the notification
     * permission check.
     */
    private val afterTimeSwipeListener = object : EventListener<Guide?> {
        override fun onEvent(e: Guide?) {
            e as Guide
            val wasCancelled = e.isCancelled
            e.dispose()
            if (wasCancelled) {
                return
            }

            checkNotificationGuide()
        }
    }


    /**
     * Does nothing while a SwipeDownGuide is current, so repeated requests don't stack.
     */
    override fun showSwipeDownGuide() {
        if (getCurrentGuide() != null && getCurrentGuide() is SwipeDownGuide) {
            return
        }

        val guide = SwipeDownGuide(this)
        guide.setStyle(TutorialHudSwipeController.getDefaultMode())
        guide.isHighPriority = true
        startGuide(guide)
    }

    /**
     * The positive button opens url through the window; the dialog arguments passed to the helper
     * are unused.
     */
    fun showOpenDialog(title: String, message: String, url: String) {
        val builder = AlertDialog.Builder(this.mainFragment.activity)

        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setIcon(yo.app.R.mipmap.ic_launcher)
                .setPositiveButton(Translator.translate("Open")) { di: DialogInterface, i: Int ->
                    openLinkFromDialog(this, url, di, i)
                }
        builder.create().show()
    }

    fun showUpdateRequiredDialog(title: String) {
        val message = Translator.translate("You need to update YoWindow")
        val builder = AlertDialog.Builder(this.mainFragment.activity)

        builder.setMessage(message)
                .setCancelable(true)
                .setIcon(yo.app.R.mipmap.ic_launcher).setTitle(title)
                .setPositiveButton(Translator.translate("Update")) { di: DialogInterface, i: Int -> openUpdateStore(this, di, i) }
        builder.create().show()
    }


    /**
     * The checkbox starts checked, and pressing OK saves its state as toShowExternalStorageAlert,
     * so unchecking it stops the alert on later launches. Dismissing the dialog another way saves
     * nothing.
     */
    private fun showExternalStorageWarning() {
        val layout = View.inflate(mainFragment.activity, yo.app.R.layout.alert_check_box, null)
        val checkBox = layout.findViewById<CheckBox>(yo.app.R.id.alert_checkbox)
        checkBox.isChecked = true
        checkBox.text = Translator.translate("Show again")
        val builder = AlertDialog.Builder(mainFragment.activity)
        val title = Translator.translate("YoWindow installed on an external storage.")
        builder.setMessage(Translator.translate(
                "WARNING: YoWindow Wallpaper and Widgets may NOT be available when YoWindow is installed on an external storage (SD card)."))
                .setView(layout)
                .setCancelable(true)
                .setTitle(title)
                .setPositiveButton("OK") { di: DialogInterface, i: Int -> saveExternalStorageChoice(checkBox, di, i) }
        builder.create().show()
    }

    /**
     * Derived again on each access; the casts throw if the window is not an AndroidWindow or the
     * fragment is not a MainFragment.
     */
    val mainFragment: MainFragment
        get() = (getWindow() as AndroidWindow).getFragment() as MainFragment

    private fun saveExternalStorageChoice(checkBox: CheckBox, di: DialogInterface, i: Int) {
        GeneralOptions.toShowExternalStorageAlert = checkBox.isChecked
    }

    /**
     * Hands the walkthrough to the window's inspector guide controller and finishes once that
     * controller reports completion.
     */
    class InspectorGuide(host: TutorialController) : Guide(host) {
        private val windowListener = object : EventListener<Event?> {
            override fun onEvent(e: Event?) {
                // Skipped after dispose; otherwise the listener unregisters itself so it fires
                // only once, then posts finish() to the main thread.
                if (isDisposed) return
                (getWindow() as AndroidWindow).getInspectorGuideController().getOnFinish().remove(this)
                Threading.getInstance().getMainThread().post { finish() }
            }
        }

        /**
         * sInstance holds the live instance; creating a second one before the first is disposed is
         * reported, but the new one still replaces it.
         */
        init {
            if (sInstance != null) {
                ErrorLog.report("ourInstance is not null")
            }
            sInstance = this
        }

        override fun doStart() {
            // Start is deferred to the window's thread, and a dispose that happens before the post
            // runs cancels it.
            getWindow().getThreadController().post {
                if (isDisposed) return@post
                val windowController = (getWindow() as AndroidWindow).getInspectorGuideController()
                windowController.getOnFinish().add(windowListener)
                windowController.start()
            }
        }

        override fun doDispose() {
            super.doDispose()
            sInstance = null
        }

        companion object {
            private var sInstance: InspectorGuide? = null
        }
    }

    /**
     * Shows the rate prompt and finishes at once, without waiting for the user's answer.
     */
    class SettingsGuide(host: TutorialController) : Guide(host) {
        init {
            if (sInstance != null) {
                ErrorLog.report("ourInstance is not null")
            }
            sInstance = this
        }

        override fun doStart() {
            ((getWindow() as AndroidWindow).getFragment() as MainFragment).getRateController().show()
            finish()
        }

        override fun doDispose() {
            super.doDispose()
            sInstance = null
        }

        companion object {
            private var sInstance: SettingsGuide? = null
        }
    }

    /**
     * Inner so that it can call the controller's private warning dialog; it finishes right after
     * showing it.
     */
    private inner class ExternalStorageGuide(host: TutorialController) : Guide(host) {
        override fun doStart() {
            showExternalStorageWarning()
            finish()
        }
    }

    companion object {
        private fun openLinkFromDialog(host: TutorialController, url: String, di: DialogInterface, i: Int) {
            host.mainFragment.androidWindow.openUrl(url, false)
        }

        private fun openUpdateStore(host: TutorialController, di: DialogInterface, i: Int) {
            host.mainFragment.openStoreForUpdate()
        }
    }

    // shows the landscape update promo if it is due
    // returns true if the guide was started,
    // false otherwise to let caller to take next step
    private fun showUpdatePromo(): Boolean {
        // Returns false, letting startFirstGuide continue, once this id was seen or for installs
        // above version code 1045.
        val id = "com.yowindow.ocean"
        val directId = id + "-update"
        val options = GeneralOptions

        if (GeneralOptions.wasFeatureSeen(directId) || options.installVersionCode > 1045) {
            return false;
        }

        val guide = NewLandscapeOffer(this, id, yo.app.R.drawable.ocean_promo_512)
        guide.dialog.apply {
            title = Translator.translate("Updated")
            val info = LandscapeInfoCollection.get(id) as LandscapeInfo
            // checkNotNull throws IllegalStateException if the landscape manifest has no name.
            text = Translator.translate(checkNotNull(info.manifest.name)) + " - " + Translator.translate("Updated")
            details = "\uD83D\uDC33\u26F5\uD83D\uDEF3\uFE0F " + Translator.translate("Fish and ships")
        }
        // Uses the same "-update" id that wasFeatureSeen checks above.
        guide.featureId = directId
        startGuide(guide)
        return true
    }


}

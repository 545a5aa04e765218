/*
 * Runs a two-state HUD tutorial. In state 1 the HUD is expanded: an animated finger swipes upward
 * from the inspector, time bar or indicator, and the HUD slider is pulled in step. In state 2 the
 * HUD is collapsed: a still finger sits under the indicator while the inspector folder's alpha
 * pulses. start() builds the finger, description label and close button, subscribes to HUD,
 * inspector folder, layout and ticker events, and picks the first state. HUD toggles then switch
 * state or end the tutorial, and the close button cancels it. finish() unsubscribes everything,
 * removes the added views and dispatches onFinish; setMode belongs before start, which reads the
 * mode.
 */
package app.tutorial

import indicator.Indicator
import inspector.Inspector
import inspector.InspectorFolder
import core.Analytics
import core.Logger
import base.Threading
import timebar.TimeBar
import timing.Ticker
import hud.Hud
import window.Window
import ui.TextLabel
import i18n.Translator
import platform.Platform
import assets.SpriteScale
import yo.lib.mp.model.options.GeneralOptions
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import rs.lib.mp.pixi.Container
import rs.lib.mp.pixi.PixiUtil
import rs.lib.mp.pixi.Point
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator

class TutorialHudSwipeController(win: Window) {
    /**
     * Dispatched with null by finish(), whether the tutorial was done, cancelled or closed, even
     * if start() never ran.
     */
    val onFinish = Signal<Any>()

    private val window = win

    /**
     * One of the Modes values; start reads it for the first state and close delay, and the toggle
     * listener reads it again to decide when expanding ends the tutorial.
     */
    private var mode: Int = DEFAULT_MODE

    /**
     * Countdown before the close button appears, reduced by the ticker's deltaTime on each tick;
     * -1 means no countdown is pending.
     */
    private var closeDelay: Long = -1L

    /**
     * Eases the swipe phase; with the default factor it maps progress k to k squared, so the
     * finger starts slowly and speeds up.
     */
    private val interpolator: Interpolator = AccelerateInterpolator()

    /**
     * Set by finish(); updateLayout does nothing afterwards, and cancel uses it to finish only
     * once.
     */
    private var finished = false

    private lateinit var fingerImage: Container

    private lateinit var descriptionLabel: TextLabel

    private lateinit var closeButton: TextLabel

    private var scale = 0f

    private lateinit var hud: Hud

    private lateinit var inspectorFolder: InspectorFolder

    private lateinit var inspector: Inspector

    private lateinit var indicator: Indicator

    private lateinit var timeBar: TimeBar

    private lateinit var ticker: Ticker

    /**
     * Origin of the 2000 ms finger cycle; reset when the tracked x changes or the finger's
     * visibility flips, so the cycle restarts from its pause.
     */
    private var startTime = 0L

    /**
     * Swipe start point in the finger parent's coordinates; fingerEndY is where the swipe ends.
     */
    private var fingerX = 0f

    private var fingerY = 0f

    private var fingerEndY = 0f

    /**
     * True between start and finish; it gates finish's teardown, which touches the lateinit fields
     * that only start assigns.
     */
    private var started = false

    /**
     * Holds the state that start picked and is not reassigned afterwards, so the listeners use it
     * to tell whether the user has gone through both states.
     */
    private var previousState: Int = 0


    /**
     * 0 before start, 1 while the user should swipe the expanded HUD up, 2 while the user should
     * tap the collapsed HUD to reveal it.
     */
    private var state: Int = 0

    fun setMode(mode: Int) {
        if (this.mode == mode) return
        this.mode = mode
    }

    fun start() {
        // A second call is logged, and start still carries on.
        if (started) Logger.logException(IllegalStateException("TutorialHudSwipeController.start() for the second time"))

        started = true

        Analytics.logEvent("tut_hud_swipe_start", null)

        val landscapeContext = window.landscapeContext
        val landscape = landscapeContext.landscape

        val uiManager = landscapeContext.stage.getUiManager()
        val density = uiManager.getDensity()

        finished = false

        hud = landscape.hud()
        hud.onPressed.add(hudPressListener)
        hud.onToggled.add(hudToggleListener)

        val hudController = landscape.hudController()
        indicator = hudController.indicator()
        inspector = hudController.inspector()
        // checkNotNull throws IllegalStateException here if there is no inspector folder, so start
        // stops before any view is added.
        inspectorFolder = checkNotNull(hudController.inspectorFolder())
        inspectorFolder.onChanged.add(inspectorChangeListener)
        timeBar = landscape.getTimeBar()

        this.scale = SpriteScale.instance.getScale()

        fingerImage = checkNotNull(window.assets).container("finger")
        // The pivot places image point (72, 0) on the finger's x/y, so that point lands on the
        // tracked spot.
        fingerImage.pivotX = 72f
        fingerImage.pivotY = 0f
        fingerImage.scaleX = this.scale * density
        fingerImage.scaleY = this.scale * density
        landscape.addChild(fingerImage)

        descriptionLabel = TextLabel()

        descriptionLabel.setAlphaName("alpha")
        descriptionLabel.setColorName("color")
        descriptionLabel.isEnabled = false

        descriptionLabel.setFontStyle(uiManager.getTheme().getFontStyle())
        descriptionLabel.setFontFamily(landscape.fontFamily())

        landscape.addChild(descriptionLabel)

        closeButton = TextLabel()
        closeButton.name = "close-button"
        closeButton.initialize()
        closeButton.preferredWidth = 50 * density
        closeButton.preferredHeight = 50 * density

        landscape.addChild(closeButton)


        // Stays hidden until closeDelay runs out while in state 1.
        closeButton.isVisible = false
        closeButton.onClick.add(closeClickListener)


        // Only the default mode with an already expanded HUD starts the countdown here; otherwise
        // it starts when a toggle brings state 1.
        if (mode == Modes.getDefaultMode()) {
            if (hud.isExpanded) {
                // show the close button in 2 seconds
                closeDelay = 2000L
            }
        }

        landscape.onAfterLayout.add(layoutListener);

        state = 1

        // A collapsed HUD, or the swipe-down mode, starts in state 2. For example, the default
        // mode with an expanded HUD keeps state 1, while swipe-down mode with an expanded HUD
        // still takes state 2 and logs the mismatch.
        if (!hud.isExpanded || mode == Modes.getSwipeDownMode()) {
            if (hud.isExpanded) {
                Logger.logException(IllegalStateException("Hud is expanded, but SWIPE_DOWN mode requested"))
            }
            state = 2
        }
        previousState = state
        updateDescription()

        startTime = System.currentTimeMillis()

        ticker = landscape.host().context.ticker
        ticker.onTick.add(tickListener)
        updateVisibility()
        updateLayout()
    }

    /**
     * Finish tutorial.
     */
    fun cancel() {
        // Does nothing once finish has run, so onFinish is not dispatched twice from here.
        if (!finished) finish()
    }

    private val layoutListener = object: EventListener<Event>{
        override fun onEvent(e: Event) {
            updateLayout()
        }
    }

    /**
     * Runs from start, after each landscape layout and after HUD toggles that don't end the
     * tutorial. It positions the finger for the current state, then places the label and the close
     * button.
     */
    private fun updateLayout() {
        if (finished) return

        val landscapeContext = window.landscapeContext

        val landscape = landscapeContext.landscape

        val stage = landscapeContext.stage

        val uiManager = stage.getUiManager()

        val density = uiManager.getDensity()

        val screenWidth = stage.getWidth()
        val screenHeight = stage.getHeight()

        val relativePortrait = screenWidth < screenHeight

        if (state == 1) {
            // tracking hidden elements as inspector, timeBar or indicator

            val fingerPoint = Point()

            // Preference order: the inspector's centre while its folder is expanded, else the time
            // bar's centre if it is visible, else the indicator's centre. Each point goes to
            // global and then to the finger parent's coordinates.
            if (inspectorFolder.isExpanded) {
                // track inspector
                fingerPoint.x = inspector.x + inspector.getWidth() / 2
                fingerPoint.y = inspector.y + inspector.getHeight() / 2
                inspector.requireParent().localToGlobal(fingerPoint, fingerPoint)
            } else {
                if (timeBar.isVisible) {
                    fingerPoint.x = timeBar.getX() + timeBar.getWidth() / 2
                    fingerPoint.y = timeBar.getY() + timeBar.getHeight() / 2

                    timeBar.requireParent().localToGlobal(fingerPoint, fingerPoint)

                } else {
                    // track indicatior
                    fingerPoint.x = indicator.getX() + indicator.getWidth() / 2
                    fingerPoint.y = indicator.getY() + indicator.getHeight() / 2

                    indicator.requireParent().localToGlobal(fingerPoint, fingerPoint)
                }

            }

            fingerImage.requireParent().globalToLocal(fingerPoint, fingerPoint)

            // A new target x restarts the cycle, so the swipe begins again from the pause at the
            // new spot; the same x keeps the running cycle.
            if (fingerX != fingerPoint.x) {
                fingerX = fingerPoint.x;
                startTime = System.currentTimeMillis()
            }

            fingerY = fingerPoint.y

            // The swipe ends at twice the finger's height above the parent's y = 0.
            fingerEndY = -PixiUtil.getHeight(fingerImage) * 2
            animateFinger();
        } else if (state == 2) {
            // Validated first, so the size and position read below are current.
            indicator.validate();
            val x = indicator.getX() + indicator.getWidth() / 2;
            // 2·density below the indicator's bottom edge.
            val y = indicator.getY() + indicator.getHeight() + 2 * density;

            var indicatorPoint = Point(x, y)
            indicator.requireParent().localToGlobal(indicatorPoint, indicatorPoint)
            fingerImage.requireParent().globalToLocal(indicatorPoint, indicatorPoint)

            // In state 2 the finger is placed once per layout; the ticker does not animate it.
            fingerImage.x = indicatorPoint.x
            fingerImage.setY(indicatorPoint.y)

        }

        // The text layout is read after an apply; checkNotNull throws if there is still none.
        descriptionLabel.apply()
        // The label wraps at min(screen - 10·density, 300·density). For example, a 280 px screen at
        // density 1 gives 270.
        checkNotNull(descriptionLabel.getTextLayout()).setMaxWidth(Math.min(stage.getWidth() - 10 * density, 300 * density))
        descriptionLabel.invalidate()
        // to get the size of label
        descriptionLabel.apply()

        // Centres the label: a 400 px stage and a 200 px label give x = 100.
        val descriptionX = (stage.getWidth() / 2 - descriptionLabel.getWidth() / 2).toInt()

        val hudView = landscape.hud()


        // By default the label hangs below the HUD, following the slider's current offset.
        var descriptionY: Int = (hud.slider().offsetY() + hudView.getHeight()).toInt()

        // On mobile with width at least height, the anchor moves below the time bar instead.
        if (Platform.isMobile() && !relativePortrait) {
            val timeBar = landscape.getTimeBar()
            descriptionY = (timeBar.getY() + timeBar.getHeight() + 25 * density).toInt()
        }
        // The gap below the anchor is 25·density in state 1 and 50·density in state 2.
        var y = if (state == 1) 25f else 50f
        y *= density
        descriptionY += y.toInt()

        descriptionLabel.setX(descriptionX.toFloat())
        descriptionLabel.setY(descriptionY.toFloat())

        closeButton.apply()
        // The close button is centred on the label's top-right corner.
        val closeButtonX = descriptionX.toFloat() + descriptionLabel.getWidth()
        closeButton.setX(closeButtonX - closeButton.getWidth() / 2)
        closeButton.setY(descriptionY.toFloat() - closeButton.getHeight() / 2)

    }

    /**
     * Each 2000 ms cycle has a pause at scale 1.3 for the first 20%, a shrink to 1.0 for the next
     * 20%, and for the last 60% a move of y from fingerY to fingerEndY through the interpolator
     * while the slider is pulled. For example, dt 700 gives p 0.35 and scale 1.075, and dt 1400
     * gives p 0.7, k 0.5 and eased 0.25, a quarter of the way.
     */
    private fun animateFinger() {

        val landscapeContext = window.landscapeContext
        val density = landscapeContext.stage.getUiManager().getDensity()

        val dt = System.currentTimeMillis() - startTime

        if (fingerImage.isVisible) {

            val interval = 2000f
            // abs keeps p in [0, 1) if the clock steps back before startTime.
            val p = Math.abs(dt % interval / interval)
            var x = fingerX
            var y = fingerY
            var fingerScale = 1.3f
            // Stays 1 outside the swipe, which gives a slider offset of 0.
            var hudOffset = 1f
            if (p < 0.2) {
                // pause
            } else if (p < 0.4) {
                // scale
                fingerScale = 1.3f - (p - 0.2f) * 0.3f / 0.2f
            } else {
                // swipe
                val k = (p - 0.4f) / 0.6f
                val i = interpolator.getInterpolation(k)
                y = fingerY + (fingerEndY - fingerY) * i
                fingerScale = 1f
            }
            fingerImage.x = x
            fingerImage.setY(y)
            val fs = this.scale * fingerScale * density
            fingerImage.scaleX = fs
            fingerImage.scaleY = fs

            if (p > 0.4 && p < 1) {
                var k = (p - 0.4f) / 0.6f
                hudOffset = k
            }

            // ht is 0 at both ends of the swipe and -0.5 at its middle. With density 1 and k = 0.5,
            // the slider goes to -37.5 and then comes back to 0.
            val ht = Math.abs(hudOffset - 0.5f) - 0.5f

            hud.slider().setOffset(ht * 75 * density)
        }
    }

    private fun updateDescription() {
        // Every state other than 1 gets the second text; the English string is the key passed to
        // Translator.
        val description = if (state == 1) "To hide weather information, drag it upwards" else "Tap the temperature to reveal weather information"

        descriptionLabel.setText(Translator.translate(description))
    }

    private val hudPressListener = object : EventListener<Any> {
        override fun onEvent(e: Any?) {
            // Any HUD press releases the inspector folder's button, then rechecks whether the HUD
            // is hidden.
            inspectorFolder.button().setPressed(false)
            updateVisibility()
        }
    }

    private val hudToggleListener = object : EventListener<Any>{
        // From state 1, collapsing ends the tutorial if it began in state 2; otherwise it moves to
        // state 2 with the finger at rest scale. From state 2, expanding records swipe-down
        // completion on the main thread. It then ends the tutorial if it began in state 1 or runs
        // in swipe-down mode; otherwise it returns to state 1 and restarts the close countdown if
        // the button is still hidden.
        override fun onEvent(e: Any?) {
            updateVisibility()
            if (state == 1) {
                if (!hud.isExpanded) {
                    if (previousState == 2) {
                        onSwipeDone()
                        return
                    }

                    state = 2
                    val density = window.landscapeContext.stage.getUiManager().getDensity()
                    fingerImage.scaleX = scale * density
                    fingerImage.scaleY = scale * density
                    updateDescription()
                }
            } else if (state == 2) {
                if (hud.isExpanded) {
                    Threading.getInstance().getMainThread().post {
                        GeneralOptions.setTutorialSwipeDownComplete(true)
                    }
                    if (previousState == 1 || mode == Modes.getSwipeDownMode()) {
                        onSwipeDone()
                        return
                    }

                    state = 1

                    closeButton.let {
                        if (!it.isVisible()) closeDelay = 2000L
                    }
                    updateVisibility()
                    animateFinger()
                    updateDescription()
                }
            }

            // Reached only when the tutorial goes on; each ending path returns before this.
            updateLayout()
        }

    }

    private val inspectorChangeListener = object : EventListener<Any> {
        override fun onEvent(e: Any?) {
            // While collapsed after starting expanded, any inspector folder change removes the
            // description. finish copes with the label having no parent.
            if (state != 2) return

            if (previousState == 1) {
                val p = descriptionLabel.parent
                if (p != null) p.removeChild(descriptionLabel)
            }
        }
    }

    private fun onSwipeDone() {
        Analytics.logEvent("tut_hud_swipe_done", null)
        finish()
    }

    private fun finish() {
        finished = true
        // Teardown runs only if start ran, since the lateinit fields are unset otherwise.
        if (started) {
            started = false
            ticker.onTick.remove(tickListener)
            hud.onPressed.remove(hudPressListener)
            hud.onToggled.remove(hudToggleListener)
            // Restores opacity that the state 2 pulse may have left dimmed.
            inspectorFolder.setAlpha(1f)
            inspectorFolder.onChanged.remove(inspectorChangeListener)

            window.landscapeContext.landscape.onAfterLayout.remove(layoutListener);
            // The finger needs a parent here; the label and the button are checked first, because
            // the inspector listener may have removed the label.
            var p: Container? = fingerImage.requireParent()
            p!!.removeChild(fingerImage)

            p = descriptionLabel.parent
            if (p != null) {
                p.removeChild(descriptionLabel)
            }


            closeButton.onClick.remove(closeClickListener)
            p = closeButton.parent
            if (p != null) p.removeChild(closeButton)
        }
        // Dispatched whether or not the teardown ran.
        onFinish.dispatch(null)
    }

    private fun updateVisibility() {
        // The finger shows only while the HUD is not hidden; an unchanged value leaves the cycle
        // alone.
        val visible = !hud.isHidden()
        if (fingerImage.isVisible == visible) return
        startTime = System.currentTimeMillis()
        fingerImage.setVisible(visible)
        // The alpha pulse runs only with a visible finger, so hiding the finger in state 2
        // restores the folder's opacity here.
        if (state == 2 && !visible) {
            inspectorFolder.setAlpha(1.0f)
        }

    }

    private val tickListener = object : EventListener<Event> {
        override fun onEvent(e: Event) {
            // closeDelay drops by the tick delta; at 16 per tick, 2000 goes below zero on the
            // 126th tick. The button appears only if the tutorial is in state 1 at that moment,
            // and in state 2 the countdown is dropped.
            val dt = ticker.deltaTime
            if (closeDelay != -1L) {
                closeDelay -= dt
                if (closeDelay < 0L) {
                    closeDelay = -1L;
                    if (state == 1) closeButton.setVisible(true)
                }
            }

            if (state == 1) {
                animateFinger()
            } else if (state == 2 && fingerImage.isVisible) {
                val interval = 1000L
                // a runs 0.5→0→0.5 over each 1000 ms, so alpha runs 1.0→0.2→1.0; at 250 ms, a is
                // 0.25 and alpha is 0.6.
                var a: Float = Math.abs((System.currentTimeMillis() % interval).toFloat() / interval - 0.5f)
                inspectorFolder.setAlpha(0.2f + a * 0.8f * 2)
            }
        }
    }

    private val closeClickListener = object : EventListener<Event> {
        override fun onEvent(e: Event) {

            if (state == 1) {
                // Snaps the slider back, since the swipe animation may have left it offset.
                hud.slider().setOffset(0f)
            }

            // Records the cancellation on the main thread, then finishes without the done
            // analytics event.
            Threading.getInstance().getMainThread().post {
                GeneralOptions.setTutorialSwipeDownCancelled(true)
            }
            finish()
        }
    }

    /**
     * Mode constants; the getters expose the private values to callers of setMode.
     */
    companion object Modes {
        private const val DEFAULT_MODE = 0
        private const val SWIPE_DOWN_MODE = 1
        fun getDefaultMode() = DEFAULT_MODE
        fun getSwipeDownMode() = SWIPE_DOWN_MODE

    }

}

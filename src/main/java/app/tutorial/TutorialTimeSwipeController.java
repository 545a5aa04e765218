/*
 * Runs a tutorial that teaches swiping the landscape through time and then pressing LIVE to return
 * to the current time. start adds a finger sprite, a swipe arrow and a hint label to the screen,
 * and hooks swipe, layout, language and moment events; a 16 ms timer animates the finger through
 * updateStep. Two forward swipes of at least two hours move the state from SWIPE through
 * SECOND_SWIPE to LIVE, where the finger points at the time bar. Going live shows a closing
 * message and fades the hint, and two seconds later dispose removes everything and fires
 * finishedSignal; cancel and reset tear down through the same dispose.
 */
package app.tutorial;

import android.text.format.DateUtils;

import assets.SpriteScale;

import device.DeviceInfo;

import host.AppStage;

import i18n.Translator;

import core.Logger;

import navigation.TabBar;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Point;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Sprite;
import rs.lib.mp.pixi.SpriteAtlas;
import rs.lib.mp.time.Moment;

import screen.AppScreen;

import timebar.TimeScroller;

import timing.Timer;

import ui.ButtonController;
import ui.TextLabel;
import ui.UiManager;
import ui.Widget;

import view.AppView;

import yo.lib.mp.gl.landscape.core.LandscapeSwipeController;

public class TutorialTimeSwipeController {
	private static final int STATE_IDLE = 0;
	private static final int STATE_SWIPE = 1;
	private static final int STATE_SECOND_SWIPE = 2;
	/**
	 * The final step
	 */
	private static final int STATE_LIVE = 3;
	private static final int STATE_DONE = 4;

	private boolean started;
	private AppStage stage;
	private TextLabel hintText;
	private Sprite finger;
	private Sprite swipeArrow;
	private float scale;
	private long startTime;
	private Timer timer;
	/**
	 * Dispatched from dispose once per started run, because dispose returns early when the timer
	 * is already null.
	 */
	public Signal<Object> finishedSignal = new Signal<>();
	/**
	 * Saved time in milliseconds
	 */
	private long savedTime;
	private EventListener momentListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event event) {
			if (state != STATE_LIVE) {
				return;
			}
			Moment moment = stage.getModel().getMomentModel().moment;
			if (!moment.isLive()) {
				return;
			}
			completeTutorial();
		}
	};
	/**
	 * Listens onAfterLayout events
	 */
	private EventListener<Event> layoutListener = (event) -> onLayoutChanged(event);
	/**
	 * Listens time tic when animating the finger
	 */
	private EventListener<Event> timerListener = (event) -> onTimerTick(event);
	private EventListener<Event> closeListener = (event) -> onDismissed(event);
	private EventListener refreshListener = new EventListener<Event>() {
		private void refresh() {
			updateHintText();
			layoutViews();
		}

		@Override
		public void onEvent(Event event) {
			stage.getThread().post(() -> refresh());
		}
	};
	/**
	 * True if paused. The hint is then drawn without animation.
	 */
	public boolean paused = false;
	private int state = STATE_IDLE;
	private EventListener timeSaveListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event event) {
			// The finger stays hidden during the drag, and timeoutListener shows it again when the
			// swipe ends; the time recorded here is the baseline for measuring that swipe.
			finger.setVisible(false);
			Moment moment = stage.getModel().getMomentModel().moment;
			savedTime = moment.getLocalTimeMs();
		}
	};
	/**
	 * Listens when change moment on user demand finishes
	 */
	private EventListener timeoutListener = new EventListener<Event>() {
		@Override
		public void onEvent(Event event) {
			if (savedTime == 0) {
				// do nothing if no time saved
				return;
			}
			finger.setVisible(true);
			Moment moment = stage.getModel().getMomentModel().moment;
			long currentTime = moment.getLocalTimeMs();
			// Integer division truncates toward zero, so a 90-minute swipe gives 1 and is ignored,
			// and a swipe back in time gives a negative value that is ignored too.
			long deltaHours = (currentTime - savedTime) / DateUtils.HOUR_IN_MILLIS;
			float limit = 2;
			if (deltaHours < limit) {
				// the time offset should be at least 2 hours
				return;
			}
			// Only the first qualifying swipe changes the text. For example, count 0 switches to
			// SECOND_SWIPE and becomes 1, which still returns below; the next qualifying swipe
			// makes it 2 and moves on.
			if (swipeCount == 0) {
				// update the hint at the first swipe
				state = STATE_SECOND_SWIPE;
				updateHintText();
				layoutViews();
			}
			swipeCount++;
			if (swipeCount < 2) {
				// until we do at least two swipes and then proceed to the next step
				return;
			}
			// Listeners and the arrow are removed here, before the state becomes LIVE, which is
			// why dispose unregisters them only for the two swipe states.
			if (!moment.isLive()) {
				// switch to the LIVE step
				unregisterListeners();
				switchToLiveStep();
			} else {
				// already live, the LIVE step can't be shown
				Logger.severe("TutorialTimeSwipeController, live step missing");
				dispose();
			}
		}
	};
	private int swipeCount = 0;
	private boolean finished = false;

	public TutorialTimeSwipeController(AppStage stage) {
		this.stage = stage;

	}

	private void layoutViews() {
		AppView app = stage.getView();
		AppScreen screen = app.getScreen();
		Renderer renderer = app.getRenderer();
		float density = renderer.getUiManager().getDensity();
		int width = renderer.getWidth();

		int surfaceHeight = renderer.getHeight();
		boolean portrait = width < surfaceHeight;

		int x = 0;
		int y = 0;
		// The finger is placed 35 × density in from the scroller's left and 5 × density below its
		// bottom, converting from the scroller parent's coordinates to the finger parent's. With
		// no scroller, the finger is hidden instead.
		if (this.state == STATE_LIVE) {
			float fh = 5 * density;
			TimeScroller scroller = screen.getTimeBar().getScroller();
			finger.setVisible(scroller != null);
			if (finger.isVisible()) {
				scroller.validate();
				Point localPoint = new Point(35 * density, scroller.getY() + scroller.getHeight());
				scroller.parent.localToGlobal(localPoint, localPoint);
				localPoint = finger.parent.globalToLocal(localPoint);
				finger.setX(localPoint.x);
				finger.setY(localPoint.y + fh);
			}
		}
		// The label is applied, its wrap width is limited to the smaller of the surface width
		// minus 10 × density and 300 × density, and it is invalidated and applied again so the
		// width and height read below follow the new limit.
		hintText.apply();
		hintText.getTextLayout().setMaxWidth(Math.min(renderer.getWidth() - 10 * density, 300 * density));
		hintText.invalidate();
		hintText.apply();

		switch (this.state) {
			case STATE_SWIPE:
			case STATE_SECOND_SWIPE:
				x = (int)(renderer.getWidth() / 2 - hintText.getWidth() / 2);
				Widget actionBar = screen.getActionBar();
				float actionBarPadding = actionBar.getPadding().getBottom();
				int actionBarBottom = (int)actionBar.getHeight();
				// In landscape the hint goes below the tab bar instead of the action bar, plus 25
				// × density on phones or 45 × density on tablets; a device that is neither keeps
				// the action bar value.
				if (!portrait) {
					TabBar tabBar = screen.getNavigation().getTabBar();
					DeviceInfo deviceInfo = DeviceInfo.instance;
					float tabTextHeight;
					if (deviceInfo.isPhone()) {
						tabTextHeight = 25;
						actionBarBottom = (int)(tabBar.getY() + tabBar.getHeight()) + (int)(tabTextHeight * density);
					}
					else if (deviceInfo.isTablet()) {
						tabTextHeight = 45;
						actionBarBottom = (int)(tabBar.getY() + tabBar.getHeight()) + (int)(tabTextHeight * density);
					}
				}
				float hintY = (int)(actionBarBottom + actionBarPadding);
				hintY += 5 * density;
				y = (int)hintY;
				if (paused) y -= 5 * density;
				break;
			case STATE_LIVE:
				// In portrait the hint sits just below the finger; in landscape it starts at the
				// finger's right edge, level with its top.
				x = (int)(finger.getX() - finger.getPivotX() * finger.getScale());
				y = (int)(finger.getY() + finger.getHeight() + 5 * density);
				if (!portrait) {
					x = (int)(finger.getX() - finger.getPivotX() * finger.getScale() + finger.getWidth());
					y = (int)finger.getY();
				}
				break;
		}

		if (this.state != STATE_DONE) {
			hintText.setX(x);
			hintText.setY(y);
		}
		float gap = 5 * density;
		int arrowY = (int)(y + (hintText.getHeight() + gap));
		switch (this.state) {
			case STATE_SWIPE:
			case STATE_SECOND_SWIPE:
				swipeArrow.setY(arrowY);
				swipeArrow.setX(width / 2.0f);
				// Every layout in the swipe states also draws one animation frame, so the finger
				// and arrow stay in place even while the timer is stopped or paused.
				updateStep();
				break;
		}
	}

	private void updateStep() {
		// DONE reaches this method only through a timer tick after completeTutorial has set a 2000
		// ms delay, so this branch tears everything down on that delayed tick.
		if (state == STATE_DONE) {
			timer.stop();
			dispose();
			return;
		}

		switch (state) {
			case STATE_SWIPE:
			case STATE_SECOND_SWIPE:
				animateHint();
		}
	}

	private void animateHint() {
		Renderer renderer = stage.getView().getRenderer();
		UiManager uiManager = renderer.getUiManager();
		int width = renderer.getWidth();
		float density = uiManager.getDensity();
		// The arrow alpha pulses once per second between 1 and 0.5. At 0 ms the term is |0 − 0.5|
		// × 2 × 0.5 + 0.5 = 1, and at 500 ms it is 0.5.
		float a = Math.abs(((float)(System.currentTimeMillis() % 1000)) / 1000 - 0.5f) * 2 * 0.5f + 0.5f;
		if (paused) a = 1;
		swipeArrow.setAlpha(a);

		long t = System.currentTimeMillis() - startTime;
		if (finger.isVisible()) {
			int period = 4000;
			// One gesture lasts 4000 ms: 0–200 ms pressed at scale 1.3, 200–400 ms easing back to
			// 1, 400–2800 ms sliding from fx0 to fx1, 2800–3000 ms pressing back to 1.3, then
			// holding. At s = 0.4 the finger is halfway across.
			float s = Math.abs((float)(t % period) / period);
			// A paused hint freezes at s = 0.7, which lands at the right end at normal scale.
			if (paused) s = 0.7f;
			float fx0 = swipeArrow.getX() - swipeArrow.getWidth() / 2;
			float offset = 20 * density;
			fx0 += offset;
			float fx1 = swipeArrow.getX() + swipeArrow.getWidth() / 2 + offset;
			float y = swipeArrow.getY() + swipeArrow.getHeight() / 2;
			float fx = fx0;
			float scale = 1;
			if (s < 0.05) {
				// wait in pressed position
				scale = 1.3f;
			}
			else if (s < 0.1) {
				// release
				scale = 1.3f - (s - 0.05f) / 0.05f * 0.3f;
			}
			else if (s < 0.7) {
				// move finger
				fx += (fx1 - fx) * (s - 0.1f) / 0.6f;
			}
			else if (s < 0.75){
				fx = fx1;
				// press
				scale = 1 + (s - 0.7f) / 0.05f * 0.3f;
			}
			else {
				// wait in pressed position
				fx = fx1;
				scale = 1.3f;
			}
			if (Translator.isRtl) fx = width - fx;
			finger.setX(fx);
			finger.setY(y);
			finger.setScaleX(this.scale * scale * density);
			finger.setScaleY(this.scale * scale * density);
		}
	}

	private void updateHintText() {
		String s;
		switch (this.state) {
			case STATE_SWIPE:
				s = Translator.translate("Swipe the screen to see weather changes over time");
				break;
			case STATE_SECOND_SWIPE:
				s = Translator.translate("And one more time");
				break;
			case STATE_LIVE:
				s = Translator.translate("Press the 'LIVE' button to return to current time");
				break;
			default:
				s = Translator.translate("Watch weather with pleasure");
		}
		hintText.setText(s);
	}

	/**
	 * Called when the moment returns to live during the LIVE step
	 */
	private void completeTutorial() {
		AppScreen screen = stage.getView().getScreen();
		ButtonController controller = (ButtonController)screen.getTimeBar().getLiveButton().getController();
		controller.deactivate();

		if (finger != null) {
			finger.parent.removeChild(finger);
			finger = null;
		}
		finished = true;
		state = STATE_DONE;
		String s = Translator.translate("Watch weather with pleasure");
		screen.showMessage(s);
		// The hint fades over 1000 ms, and the timer is reused as a one-shot 2000 ms delay, after
		// which updateStep sees DONE and calls dispose.
		hintText.fadeTo(0);
		hintText.setFadeDuration(1000);
		layoutViews();
		timer.stop();
		timer.setDelay(2000);
		timer.start();
	}

	private void switchToLiveStep() {
		AppView app = stage.getView();
		AppScreen screen = app.getScreen();
		float density = app.getRenderer().getUiManager().getDensity();

		// The animation timer stays stopped in the LIVE step; from here on, layoutViews places the
		// finger without animation.
		timer.stop();

		state = STATE_LIVE;
		finger.setRotation(0);
		finger.setScaleX(scale * density);
		finger.setScaleY(scale * density);
		((ButtonController)screen.getTimeBar().getLiveButton().getController()).activate();
		updateHintText();
		layoutViews();
	}

	private void unregisterListeners() {
		AppView app = stage.getView();
		AppScreen screen = app.getScreen();
		LandscapeSwipeController swipeController = screen.getLandscape().getSwipeController();
		swipeController.onSwipeStart.remove(timeSaveListener);
		swipeController.onSwipeFinish.remove(timeoutListener);
		// swipeArrow is nulled, so this must run at most once per run; layoutViews no longer
		// touches the arrow once the state has left the swipe states.
		swipeArrow.parent.removeChild(swipeArrow);
		swipeArrow = null;
	}

	private void dispose() {
		int oldState = state;
		state = STATE_IDLE;
		if (timer == null) return;
		timer.stop();
		timer.onTick.remove(timerListener);
		timer = null;
		stage.getView().getScreen().getOnAfterLayout().remove(layoutListener);
		if (oldState == STATE_SWIPE ||oldState == STATE_SECOND_SWIPE) {
			unregisterListeners();
		}
		if (finger != null) {
			finger.parent.removeChild(finger);
			finger = null;
		}
		if (hintText != null) {
			hintText.parent.removeChild(hintText);
			hintText = null;
		}
		stage.getModel().getMomentModel().moment.onChange.remove(momentListener);
		Translator.onChange.remove(refreshListener);
		finishedSignal.dispatch(null);
	}

	public void start() {
		// A second start is logged but not refused; only a non-idle state stops it, and dispose
		// sets the state back to idle.
		if (started) {
			Logger.error("TutorialTimeSwipeController start() for the second time");
		}
		started = true;
		if (state != STATE_IDLE) {
			Logger.warn("TutorialTimeSwipeController is running");
			return;
		}

		AppView app = stage.getView();
		AppScreen screen = app.getScreen();

		UiManager uiManager = app.getRenderer().getUiManager();
		float density = uiManager.getDensity();
		scale = SpriteScale.instance.getScale();

		SpriteAtlas resources = stage.uiAtlas;

		finger = resources.createSprite("finger");
		finger.setPivotX(72);
		finger.setPivotY(7);
		finger.setRotation((float)(30 * Math.PI / 180));
		finger.setScaleX(scale * density);
		finger.setScaleY(scale * density);
		screen.addChild(finger);

		swipeArrow = resources.createSprite("swipe_arrow");
		swipeArrow.setPivotX(swipeArrow.getWidth() / 2);
		swipeArrow.setScaleX(this.scale * density);
		if (Translator.isRtl) {
			swipeArrow.setScaleX(-this.scale * density);
		}
		swipeArrow.setScaleY(this.scale * density);
		screen.addChild(swipeArrow);

		TextLabel textLabel = new TextLabel();
		textLabel.setAlphaName("alpha");
		textLabel.setColorName("color");
		textLabel.setEnabled(false);
		textLabel.textColor = uiManager.getTheme().getTextColor();
		textLabel.setFontStyle(screen.getFontStyle());
		hintText = textLabel;
		screen.addChild(textLabel);

		screen.getOnAfterLayout().add(layoutListener);
		state = STATE_SWIPE;
		swipeCount = 0;
		updateHintText();
		hintText.setAlpha(0);
		hintText.fadeTo(1);

		LandscapeSwipeController swipeController = app.getScreen().getLandscape().getSwipeController();
		swipeController.onSwipeStart.add(timeSaveListener);
		swipeController.onSwipeFinish.add(timeoutListener);

		stage.getModel().getMomentModel().moment.onChange.add(momentListener);
		Translator.onChange.add(refreshListener);


		layoutViews();

		startTime = System.currentTimeMillis();
		timer = new Timer(16);
		timer.onTick.add(timerListener);
		// One frame is drawn now so the finger is in place even when paused keeps the timer from
		// starting.
		updateStep();

		if (!paused) {
			timer.start();
		}
	}

	private void onLayoutChanged(Event event) {
		layoutViews();
	}

	private void onTimerTick(Event event) {
		updateStep();
	}

	private void onDismissed(Event event) {
		dispose();
	}

	public void cancel() {
		// cancel and reset both tear down through dispose; neither sets finished, which only
		// completeTutorial does.
		dispose();
	}

	public void reset() {
		dispose();
	}
	public boolean isFinished() {
		return finished;
	}
}

package window;

import core.Logger;
import guide.Guide;

/** Keeps the current guide; a new one replaces it unless the current one is high priority. */
public abstract class GuideController {
    private final Window window;
    private Guide currentGuide;

    public GuideController(Window window) {
        this.window = window;
    }

    public Window getWindow() {
        return window;
    }

    public Guide getCurrentGuide() {
        return currentGuide;
    }

    public void setCurrentGuide(Guide guide) {
        currentGuide = guide;
    }

    public abstract void showSwipeDownGuide();

    public void startGuide(Guide guide) {
        Guide current = currentGuide;
        if (current != null && !current.isFinished()) {
            if (current.isHighPriority && !guide.isHighPriority) {
                Logger.log("startGuide(): " + guide.getClass().getSimpleName() + " dropped, "
                        + current.getClass().getSimpleName() + " is running");
                return;
            }
            current.cancel();
            current.dispose();
        }
        currentGuide = guide;
        // Added after the caller's listeners, so those run first.
        guide.onFinish.add(g -> {
            if (currentGuide != g) return;
            currentGuide = null;
            g.dispose();
        });
        guide.launch();
    }
}

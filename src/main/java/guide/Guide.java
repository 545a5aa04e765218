/*
 * Base class for tutorial steps run by a GuideController, whose subclasses override the four empty
 * hooks while this class fixes their order. launch calls onLaunch and then start, either directly
 * or posted through the window's thread controller. finish and dispose each run their hook at most
 * once. finish then dispatches onFinish, which the controller uses to clear and dispose the guide.
 * Each call appends a line to log, a plain trace of the calls made.
 */
package guide;

import host.AppStage;
import rs.lib.mp.event.Signal;
import window.GuideController;
import window.Window;

/** One step of the tutorial: launched, started (at once or posted), finished once, disposed once. */
public abstract class Guide {
    public final GuideController controller;
    public final Signal<Guide> onFinish = new Signal<>();
    public boolean instant, isHighPriority, isCancelled;
    public String log = "";
    private boolean finished, disposed;

    public Guide(GuideController controller) {
        this.controller = controller;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public Window getWindow() {
        return controller.getWindow();
    }

    public AppStage getStage() {
        return getWindow().getStage();
    }

    public void launch() {
        log += "launch\n";
        onLaunch();
        if (instant) {
            start();
        } else {
            // The posted start runs later, so a finish or dispose in between turns it into a no-op
            // through the guard in start.
            getWindow().getThreadController().post(this::start);
        }
    }

    public void start() {
        if (finished || disposed) return;
        log += "start\n";
        doStart();
    }

    public void finish() {
        // A second finish returns here, so doFinish and the onFinish listeners run only once.
        if (finished) return;
        finished = true;
        log += "finish\n";
        doFinish();
        // Dispatch follows doFinish, so listeners see the subclass's finished state.
        onFinish.dispatch(this);
    }

    public void cancel() {
        isCancelled = true;
        log += "cancel\n";
        finish();
    }

    public void dispose() {
        if (disposed) return;
        disposed = true;
        log += "dispose\n";
        doDispose();
    }

    protected void onLaunch() {
    }

    protected void doStart() {
    }

    protected void doFinish() {
    }

    protected void doDispose() {
    }
}

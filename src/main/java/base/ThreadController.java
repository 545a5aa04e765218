package base;

import android.os.Handler;
import android.os.Looper;
import core.Action;

/** Runs actions later on the main looper. */
public class ThreadController {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Action action) {
        handler.post(action::run);
    }
}

package app;

import activity.MainFragment;

/** Tells whether an overlay (the landscape picker) is up. */
public class OverlayController {
    private final MainFragment fragment;

    OverlayController(MainFragment fragment) {
        this.fragment = fragment;
    }

    public boolean isOpen() {
        return fragment.getLandscapePicker().isOpen();
    }
}

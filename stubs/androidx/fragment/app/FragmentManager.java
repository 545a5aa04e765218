// Stand-in for androidx.fragment's FragmentManager: a small real host that adds, finds and removes an activity's fragments.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity activity;
    final List<Fragment> added = new ArrayList<>();

    FragmentManager(FragmentActivity activity) { this.activity = activity; }

    public FragmentTransaction beginTransaction() { return new FragmentTransaction(this); }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).id == id) return added.get(i);
        }
        return null;
    }

    /** Attaches and creates the fragment; its view goes into the container when there is one. */
    View attach(Fragment f, int id, ViewGroup container) {
        f.activity = activity;
        f.id = id;
        added.add(f);
        f.onCreate(null);
        f.view = f.onCreateView(LayoutInflater.from(activity), container, null);
        if (f.view != null) {
            if (container != null) container.addView(f.view);
            f.onViewCreated(f.view, null);
        }
        if (activity.resumed) f.onResume();
        return f.view;
    }

    void add(int containerId, Fragment f) {
        // When no view has containerId, the fragment is still attached and its view is simply not
        // placed, while androidx throws IllegalArgumentException for a missing container view.
        attach(f, containerId, (ViewGroup) activity.findViewById(containerId));
    }

    void remove(Fragment f) {
        if (f.view != null && f.view.getParent() instanceof ViewGroup) ((ViewGroup) f.view.getParent()).removeView(f.view);
        added.remove(f);
        f.onDestroy();
        f.view = null;
        f.activity = null;
    }
}

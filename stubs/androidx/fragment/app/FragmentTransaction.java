// Stand-in for androidx.fragment's FragmentTransaction: collects adds and removes; commit() runs them at once.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) { this.manager = manager; }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        ops.add(() -> manager.add(containerId, fragment));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    public void commit() {
        // These run at once, while androidx's commit() schedules them to run later.
        for (Runnable op : ops) op.run();
        ops.clear();
    }
}

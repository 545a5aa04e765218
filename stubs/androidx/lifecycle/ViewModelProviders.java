// Stand-in for androidx.lifecycle's ViewModelProviders: one view model per fragment and class, made with its no-arg constructor.
package androidx.lifecycle;

import androidx.fragment.app.Fragment;

import java.util.Map;

public final class ViewModelProviders {
    private final Map<Class<?>, ViewModel> store;

    private ViewModelProviders(Map<Class<?>, ViewModel> store) { this.store = store; }

    /**
     * No attached check is made here, while androidx's of() throws IllegalStateException for a
     * detached fragment.
     */
    public static ViewModelProviders of(Fragment fragment) { return new ViewModelProviders(fragment.viewModels); }

    public <T extends ViewModel> T get(Class<T> c) {
        ViewModel vm = store.get(c);
        if (vm == null) {
            try {
                vm = c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + c.getName(), e);
            }
            store.put(c, vm);
        }
        return c.cast(vm);
    }
}

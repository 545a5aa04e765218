// Stand-in for androidx.fragment's Fragment: the lifecycle calls that the small host in FragmentManager makes.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class Fragment {
    FragmentActivity activity;
    int id;
    View view;
    /** This fragment's view models, kept by ViewModelProviders. */
    public final Map<Class<?>, ViewModel> viewModels = new HashMap<>();

    /**
     * These lifecycle bodies are empty and check nothing, unlike androidx, whose host throws
     * SuperNotCalledException when an override skips the super call.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public final FragmentActivity getActivity() { return activity; }

    public final FragmentActivity requireActivity() {
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity");
        return activity;
    }

    public Context getContext() { return activity; }

    public final Context requireContext() { return requireActivity(); }

    public final Resources getResources() { return requireContext().getResources(); }

    public View getView() { return view; }

    public final FragmentManager getFragmentManager() { return activity == null ? null : activity.getSupportFragmentManager(); }

    public final FragmentManager requireFragmentManager() { return requireActivity().getSupportFragmentManager(); }

    public final int getId() { return id; }
}

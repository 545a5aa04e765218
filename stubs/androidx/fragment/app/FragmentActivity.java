// Stand-in for androidx.fragment's FragmentActivity: hosts androidx fragments, including those named by <fragment> tags in inflated layouts.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class FragmentActivity extends Activity {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final FragmentManager fragments = new FragmentManager(this);
    boolean resumed;

    public FragmentManager getSupportFragmentManager() { return fragments; }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        for (Fragment f : new ArrayList<>(fragments.added)) f.onResume();
    }

    @Override
    protected void onPause() {
        // Added fragments get no onPause here, while androidx pauses them along with the activity.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (Fragment f : new ArrayList<>(fragments.added)) f.onDestroy();
        super.onDestroy();
    }

    /** The activity is its inflaters' private factory: a <fragment> tag becomes the named androidx Fragment's view. */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) return super.onCreateView(parent, name, context, attrs);
        String className = attrs.getAttributeValue(ANDROID_NS, "name");
        if (className == null) className = attrs.getAttributeValue(null, "class");
        Fragment f;
        try {
            f = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create fragment " + className, e);
        }
        // Without android:id the fragment gets NO_ID, while androidx throws unless an id, a tag or
        // a parent id exists.
        return fragments.attach(f, attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID), null);
    }
}

/*
 * Keeps one callback per request code and asks the activity for permissions; MainActivity's result
 * goes through MainFragment to onRequestPermissionsResult.
 */
package activity;

import androidx.fragment.app.Fragment;
import java.util.HashMap;
import java.util.Map;
import permission.PermissionCallback;

/** Requests runtime permissions and hands each result to the callback of its request code. */
public class PermissionController {
    private final Fragment fragment;
    private final Map<Integer, PermissionCallback> callbacks = new HashMap<>();

    PermissionController(Fragment fragment) {
        this.fragment = fragment;
    }

    public void requestPermissions(int code, String[] permissions, PermissionCallback callback) {
        // A second request with the same code made before its result arrives replaces the first
        // callback.
        callbacks.put(code, callback);
        fragment.requireActivity().requestPermissions(permissions, code);
    }

    void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Removed on delivery, so each callback fires at most once; unknown codes are ignored.
        PermissionCallback callback = callbacks.remove(code);
        if (callback != null) callback.onResult(grantResults);
    }
}

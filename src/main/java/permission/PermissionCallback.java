/*
 * Receives the grant results array of a permission request.
 */
package permission;

public interface PermissionCallback {
    void onResult(int[] grantResults);
}

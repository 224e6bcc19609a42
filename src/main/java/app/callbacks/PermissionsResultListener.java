/*
 * Callback that receives the permission names and the request code after a permissions request.
 */
package app.callbacks;

public interface PermissionsResultListener {
    void onPermissionsResult(String[] permissions, int requestCode);
}

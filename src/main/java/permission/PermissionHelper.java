package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for a screen (an activity or a fragment) and tells its
 * {@link PermissionCallback} the outcome: granted (at once when already held), or refused for good
 * (the user chose "don't ask again"). The screen must forward onRequestPermissionsResult here.
 * Written in Java so that Kotlin callbacks may take the rejected list as List or MutableList.
 */
public class PermissionHelper {

    /** Told the outcome of a permission request. */
    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void onPermissionRejectedManyTimes(List<String> rejectedPerms, int requestCode);
    }

    private final Activity activity;
    private final Fragment fragment;
    private PermissionCallback callback;

    public PermissionHelper(@NonNull Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionHelper(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void setCallback(@NonNull PermissionCallback callback) {
        this.callback = callback;
    }

    public void setPermissionCallback(@NonNull PermissionCallback callback) {
        setCallback(callback);
    }

    public void addCallback(@NonNull PermissionCallback callback) {
        setCallback(callback);
    }

    @NonNull
    public PermissionHelper withCallback(@NonNull PermissionCallback callback) {
        setCallback(callback);
        return this;
    }

    /** Asks for {@code permissions}; when all are held already, reports them granted at once. */
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
        Activity host = hostActivity();
        if (host == null) return;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.onPermissionGranted(requestCode);
        } else if (fragment != null) {
            fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        } else {
            ActivityCompat.requestPermissions(host, missing.toArray(new String[0]), requestCode);
        }
    }

    /** The answer to a request made here. */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissions.length == 0) return;
        List<String> rejected = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                rejected.add(permissions[i]);
            }
        }
        if (rejected.isEmpty()) {
            if (callback != null) callback.onPermissionGranted(requestCode);
            return;
        }
        Activity host = hostActivity();
        if (host == null) return;
        List<String> refusedForGood = new ArrayList<>();
        for (String permission : rejected) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, permission)) {
                refusedForGood.add(permission);
            }
        }
        if (!refusedForGood.isEmpty() && callback != null) {
            callback.onPermissionRejectedManyTimes(refusedForGood, requestCode);
        }
    }

    /** Drops the callback, so a result that comes after the screen is gone reaches no one. */
    public void clear() {
        callback = null;
    }

    /** Same as {@link #requestPermissions}. */
    public void request(@NonNull String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** Same as {@link #onRequestPermissionsResult}. */
    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private Activity hostActivity() {
        if (activity != null) return activity;
        return fragment != null ? fragment.getActivity() : null;
    }
}

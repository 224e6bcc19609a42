package permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for runtime permissions for a screen (an activity or a fragment) and tells its
 * [PermissionCallback] the outcome: granted (at once when already held), or refused for good
 * (the user chose "don't ask again"). The screen must forward onRequestPermissionsResult here.
 */
class PermissionHelper private constructor(
    private val activity: Activity?,
    private val fragment: Fragment?
) {
    constructor(activity: Activity) : this(activity, null)
    constructor(fragment: Fragment) : this(null, fragment)

    /** Told the outcome of a permission request. */
    interface PermissionCallback {
        fun onPermissionGranted(requestCode: Int)
        fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int)
    }

    private var callback: PermissionCallback? = null

    fun setCallback(callback: PermissionCallback) {
        this.callback = callback
    }

    fun setPermissionCallback(callback: PermissionCallback) = setCallback(callback)

    fun withCallback(callback: PermissionCallback): PermissionHelper = apply { setCallback(callback) }

    /** Asks for [permissions]; when all are held already, reports them granted at once. */
    fun requestPermissions(permissions: Array<String>, requestCode: Int) {
        val host = hostActivity() ?: return
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(host, it) != PackageManager.PERMISSION_GRANTED
        }
        when {
            missing.isEmpty() -> callback?.onPermissionGranted(requestCode)
            fragment != null -> fragment.requestPermissions(missing.toTypedArray(), requestCode)
            else -> ActivityCompat.requestPermissions(host, missing.toTypedArray(), requestCode)
        }
    }

    /** The answer to a request made here. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val rejected = permissions.filterIndexed { index, _ ->
            grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
        }
        if (rejected.isEmpty()) {
            callback?.onPermissionGranted(requestCode)
            return
        }
        val host = hostActivity() ?: return
        val refusedForGood = rejected.filterNot { ActivityCompat.shouldShowRequestPermissionRationale(host, it) }
        if (refusedForGood.isNotEmpty()) {
            callback?.onPermissionRejectedManyTimes(refusedForGood.toMutableList(), requestCode)
        }
    }

    private fun hostActivity(): Activity? = activity ?: fragment?.activity
}

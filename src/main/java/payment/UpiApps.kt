package payment

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.graphics.drawable.toBitmap
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import com.zalvara.android.ui.payment.pp2_modes.UpiAppDetails

fun PaymentModesActivity.loadUpiApps(): List<UpiAppDetails> {

    // From API 23, MATCH_ALL is used in the query; on older versions the flags are 0.
    val flags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        PackageManager.MATCH_ALL
    } else {
        0
    }

    val pm = packageManager
    val appIntent = Intent()
    appIntent.data = Uri.parse("upi://pay")
    val list = pm.queryIntentActivities(appIntent, flags)
    val upiAppsList = list.map { ri ->
        val name = ri.activityInfo.packageName
        val label = ri.loadLabel(packageManager).toString()
        val bitmap = ri.loadIcon(pm).toBitmap()

        UpiAppDetails(name, label, bitmap)
    }
    val mutableUpiApps = mutableListOf<UpiAppDetails>()
    upiAppsList.forEach {
        // Both fields must match, so an app whose label contains "Business" but whose package name
        // does not is still kept.
        if (it.label.contains("business", true) && it.packageName.contains("business", true)) {
            // do nothing donot add to list
        } else {
            mutableUpiApps.add(it)
        }
    }
    return mutableUpiApps
}

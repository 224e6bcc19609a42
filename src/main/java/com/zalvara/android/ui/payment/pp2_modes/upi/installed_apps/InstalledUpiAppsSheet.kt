package com.zalvara.android.ui.payment.pp2_modes.upi.installed_apps

import android.os.Bundle
import com.zalvara.android.ui.payment.pp2_modes.UpiAppDetails
import com.zalvara.android.ui.payment.pp2_modes.upi.BottomSheetInstalledUPIApps
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

/** The UPI apps sheet built from the app's own list of installed UPI apps (experiment bucket B). */
class InstalledUpiAppsSheet : BottomSheetInstalledUPIApps() {
    @JvmField
    var experimentBucket: ExperimentBucket? = null
    private var upiApps: List<UpiAppDetails> = emptyList()

    override fun apps(): List<Pair<String, String>> = upiApps.map { it.label to it.packageName }

    companion object {
        fun newInstance(formData: String, orderId: String, apps: List<UpiAppDetails>) = InstalledUpiAppsSheet().apply {
            upiApps = apps
            arguments = Bundle().apply {
                putString("formData", formData)
                putString("orderId", orderId)
            }
        }
    }
}

package com.zalvara.android.ui.payment.pp2_modes.upi.installed_apps

import android.os.Bundle
import com.zalvara.android.ui.payment.pp2_modes.UpiAppDetails
import com.zalvara.android.ui.payment.pp2_modes.upi.BottomSheetInstalledUPIApps
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

/** The UPI apps sheet built from the app's own list of installed UPI apps (experiment bucket B). */
class InstalledUpiAppsSheet : BottomSheetInstalledUPIApps() {
    @JvmField
    var experimentBucket: ExperimentBucket? = null

    /** The apps' labels and packages, kept in the arguments so that a recreated sheet lists them too. */
    override fun apps(): List<Pair<String, String>> =
        arguments?.getStringArrayList("appLabels").orEmpty().zip(arguments?.getStringArrayList("appPackages").orEmpty())

    companion object {
        fun newInstance(formData: String, orderId: String, apps: List<UpiAppDetails>) = InstalledUpiAppsSheet().apply {
            arguments = Bundle().apply {
                putString("formData", formData)
                putString("orderId", orderId)
                putStringArrayList("appLabels", ArrayList(apps.map { it.label }))
                putStringArrayList("appPackages", ArrayList(apps.map { it.packageName }))
            }
        }
    }
}

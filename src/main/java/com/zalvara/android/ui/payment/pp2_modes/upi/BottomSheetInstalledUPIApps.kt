/*
 * Shows one tappable row per UPI app and hands the chosen app to the hosting PaymentModesActivity,
 * which pays the order. The rows come from apps(). Subclasses may override it; by default it reads
 * the gateway's ApplicationDetails argument. A tap reads the order fields from formData and the
 * orderId argument at that moment, so both must be set before the sheet is shown.
 */
package com.zalvara.android.ui.payment.pp2_modes.upi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.razorpay.ApplicationDetails
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import org.json.JSONObject

/**
 * Lists the installed UPI apps (arguments: applicationDetails, formData, orderId); a tap pays the
 * order's amount through that app. formData holds the gateway's order_id, currency and amount.
 */
open class BottomSheetInstalledUPIApps : BottomSheetDialogFragment() {

    /**
     * Each entry is (label, package). An absent argument gives an empty list, and so an empty
     * sheet.
     */
    protected open fun apps(): List<Pair<String, String>> =
        arguments?.getParcelableArrayList<ApplicationDetails>("applicationDetails").orEmpty().map { it.appName to it.packageName }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        list.setPadding(32, 32, 32, 32)
        for ((label, packageName) in apps()) {
            list.addView(TextView(requireContext()).apply {
                text = label
                setPadding(0, 24, 0, 24)
                // Each row's listener captures its own package name.
                setOnClickListener { pay(packageName) }
            })
        }
        return list
    }

    private fun pay(packageName: String) {
        // Missing formData parses as an empty object, and optString then returns empty strings for
        // the absent keys. The host must be a PaymentModesActivity, or the cast throws.
        val form = JSONObject(requireArguments().getString("formData") ?: "{}")
        (requireActivity() as PaymentModesActivity).payWithUpiApp(
            packageName, form.optString("order_id"), form.optString("currency"), form.optString("amount"),
            requireArguments().getString("orderId") ?: ""
        )
    }
}

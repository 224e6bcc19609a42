/*
 * Loads the member's pending advisor order when the view is created and shows it with two actions.
 * The fetch runs on the IO dispatcher in the view lifecycle scope. A success with order data fills
 * the order layout; anything else shows a load error in the message text. Make payment hands the
 * order's identifiers and amount to PaymentModesActivity. Cancel order asks for a reason, posts
 * the cancellation, and on success calls the listener set through setOnReloadListener.
 */
package com.zalvara.android.feature.payment.presentation.ptp_screen.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.chat.di.Injector
import com.melvozo.helpers.arch.Status
import com.telishaadi.android.R
import com.zalvara.android.data.network.soa_api.payment.PtpCancelRequestData
import com.zalvara.android.data.network.soa_api.payment.PtpCancelRequestModel
import com.zalvara.android.data.network.soa_api.payment.PtpData
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.memberLogin
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import cs.PtpApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The Premium tab's pending order: an order an advisor placed for the member (PTP), with "Make
 * payment" (the payment modes) and "Cancel order" (a reason, then the tab loads again).
 */
class PTPScreenFragment : Fragment() {

    @Inject
    lateinit var ptpApi: PtpApi

    @Inject
    lateinit var prefs: AppPreferenceHelper

    /**
     * Set by the host; if no listener is set, a successful cancel changes nothing on screen.
     */
    private var onReload: (() -> Unit)? = null

    /**
     * Read once from the arguments newInstance sets; it is empty when absent and is passed on to
     * the payment screen.
     */
    private val source by lazy { arguments?.getString("source").orEmpty() }

    fun setOnReloadListener(listener: () -> Unit) {
        onReload = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills ptpApi and prefs before onViewCreated reads them.
        Injector.injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ptp_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle, so the fetch is cancelled if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            val answer = withContext(Dispatchers.IO) { ptpApi.getPtpStatus(prefs.memberLogin) }
            // The progress bar is hidden whatever the outcome.
            view.findViewById<View>(R.id.progress_bar).isVisible = false
            val order = answer.data?.data
            if (answer.status == Status.SUCCESS && order != null) showOrder(view, order)
            else view.findViewById<TextView>(R.id.tv_member_message).setText(R.string.txt_error_loading_page)
        }
    }

    private fun showOrder(view: View, order: PtpData) {
        // Example: currency "INR" and total 4999 give "INR 4999"; with no currency, the leading
        // space is trimmed, leaving "4999".
        val amount = "${order.currency.orEmpty()} ${order.total_amount}".trim()
        view.findViewById<TextView>(R.id.tv_member_message).text = getString(R.string.ptp_order_message,
            order.user_name.orEmpty(), order.name.orEmpty(), order.advisor_name.orEmpty(), order.advisor_number.orEmpty())
        view.findViewById<TextView>(R.id.tv_order_amount).text = getString(R.string.ptp_order_amount, amount)
        view.findViewById<View>(R.id.layout_order).isVisible = true
        view.findViewById<Button>(R.id.btn_make_payment).setOnClickListener {
            // The record id is sent as text, and totalAmount is the same currency-prefixed string
            // the screen shows.
            startActivity(Intent(requireContext(), PaymentModesActivity::class.java)
                .putExtra("responseOrderid", "${order.record_id}")
                .putExtra("productcode", order.product_code)
                .putExtra("discountcode", order.discount_code)
                .putExtra("source", source)
                .putExtra("is_ptp", true)
                .putExtra("currency", order.currency)
                .putExtra("totalAmount", amount))
        }
        view.findViewById<Button>(R.id.btn_cancel_order).setOnClickListener { askCancelReason(order) }
    }

    private fun askCancelReason(order: PtpData) {
        // The tapped position indexes this same array, so the listed reason and the reason sent
        // always match.
        val reasons = resources.getStringArray(R.array.payment_cancellation_msgs)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.title_dialog_cancel_order)
            .setItems(reasons) { _, which -> cancel(order, reasons[which]) }
            .show()
    }

    private fun cancel(order: PtpData, reason: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            val answer = withContext(Dispatchers.IO) {
                ptpApi.cancelPtpRequest(prefs.memberLogin, PtpCancelRequestModel(PtpCancelRequestData("${order.record_id}", reason)))
            }
            // On failure the order stays on screen and a short retry toast appears.
            if (answer.status == Status.SUCCESS) onReload?.invoke()
            else Toast.makeText(requireContext(), R.string.try_again, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Creating the fragment through this factory guarantees the source argument is present.
         */
        fun newInstance(source: String) = PTPScreenFragment().apply {
            arguments = Bundle().apply { putString("source", source) }
        }
    }
}

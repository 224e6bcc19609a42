/*
 * Shows a bank picker at the top of the payment modes screen and, when Next is tapped, places the
 * cart's order with the picked bank's code through the place-order API. An order id in the answer
 * hands the response to the payment manager for net banking. addLayout must run before pay,
 * setPayableAmount or showWarning, since they all read the lateinit view.
 */
package netbanking

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.telishaadi.android.R
import com.zalvara.android.data.network.ZalvaraNetworkManager
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMOP
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.ui.WarningTextView
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.utils.handlers.IInflateLayouts
import dortarix.payment.PaymentManager
import dortarix.payment.ResultCallback

/**
 * The net banking section: the member picks a bank, the cart's order is placed for it and the
 * gateway takes the payment; its result goes to the modes screen's handling ([parent]).
 */
class NetBankingPresenter(
    private val activity: Activity,
    private val context: Context,
    private val parent: IInflateLayouts,
    private val mopId: String,
    private val mode: String,
    private val booster: Boolean,
    private val care: Boolean,
    private val trackingSource: String?,
    private val paymentManager: PaymentManager
) : IInflateLayouts, ResultCallback {
    /**
     * Both are set only by addLayout; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: View
    private lateinit var bankSpinner: Spinner

    override fun addLayout(viewGroup: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_netbanking_mode, viewGroup, false)
        viewGroup.addView(view, 0)
        bankSpinner = view.findViewById(R.id.spnr_bank)
        // The prompt takes position 0, so spinner position n is bank n-1; netbanking_bank_names
        // and netbanking_bank_codes must list the banks in the same order.
        val names = listOf(context.getString(R.string.payment_select_bank)) + context.resources.getStringArray(R.array.netbanking_bank_names)
        bankSpinner.adapter = ArrayAdapter(context, R.layout.spinner_item, names)
        view.findViewById<Button>(R.id.btn_next).setOnClickListener { pay() }
    }

    private fun pay() {
        val position = bankSpinner.selectedItemPosition
        // Position 0 means no bank is picked, so the error text shows and nothing is sent; picking
        // a bank hides it again. For position 3, the code at index 2 is used.
        view.findViewById<View>(R.id.tv_cityerror).visibility = if (position == 0) View.VISIBLE else View.GONE
        if (position == 0) return
        val bankCode = context.resources.getStringArray(R.array.netbanking_bank_codes)[position - 1]
        val preferenceUtil = PreferenceUtil.getInstance(context)
        val params = PlaceOrderApi.orderParams(preferenceUtil, mopId, mode, booster, care).apply {
            put("bank_code", bankCode)
        }
        ZalvaraNetworkManager(preferenceUtil, object : ZalvaraNetworkManager.RetrofitResponseListener<PaymentResponse>() {
            override fun onSuccessResponse(response: PaymentResponse) {
                // A missing or empty order id counts as a failure, so the member sees the
                // cancelled message instead of a gateway call.
                if (response.data.orderId.isNullOrEmpty()) return onError("")
                // The shared static field records net banking as the requester before the gateway
                // starts.
                PaymentModesActivity.dortarixRequestedBy = PaymentContants.DortarixRequestedBy.Netbanking
                paymentManager.payWithNetBanking(response, BankDetails(bankCode))
            }

            override fun onFailureResponse(error: SOARecommendationModel.Error) = onError(error.message ?: "")

            override fun onApiFailed(throwable: Throwable) = onError("")
        }).getPlaceorderDetails(params)
    }

    fun setPayableAmount(amount: Spannable) {
        view.findViewById<TextView>(R.id.txt_payable_amnt).text = amount
    }

    fun showWarning(mop: DownTimeMOP) {
        view.findViewById<WarningTextView>(R.id.tv_mop_warning).setWarningText(mop.text)
    }

    /**
     * The cast throws ClassCastException unless parent also implements ResultCallback.
     */
    override fun onSuccess(data: String) = (parent as ResultCallback).onSuccess(data)

    /**
     * An empty message falls back to payment_transcation_cancelled, which is what onApiFailed and
     * an empty order id always show.
     */
    override fun onError(message: String) {
        Toast.makeText(activity, message.ifEmpty { context.getString(R.string.payment_transcation_cancelled) }, Toast.LENGTH_LONG).show()
    }
}

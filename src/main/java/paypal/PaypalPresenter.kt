/*
 * Adds the PayPal payment block to a screen. On its button, it places the order for the stored
 * cart and opens the returned page in the in-app web view. addLayout must run first, because it
 * creates the view that the button, setPayableAmount and showWarning all use. Server errors,
 * network errors and an unreadable response all show the same toast.
 */
package paypal

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.telishaadi.android.R
import com.zalvara.android.data.network.ZalvaraNetworkManager
import com.zalvara.android.data.network.models.SOARecommendationModel
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse
import com.zalvara.android.data.network.soa_api.placeorder.PlaceOrderApi
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.pp2_modes.ZalvaraWebViewActivity
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.data.model.DownTimeMOP
import com.zalvara.android.ui.payment.pp2_modes.downtimeaware.ui.WarningTextView
import com.zalvara.android.ui.payment.utils.PaymentContants
import com.zalvara.android.utils.constants.AppConstants
import com.zalvara.android.utils.handlers.IInflateLayouts
import org.json.JSONObject

/** PayPal: the cart's order is placed, then PayPal's page (the order's form data "url") opens. */
class PaypalPresenter(
    private val context: Context,
    private val parent: IInflateLayouts,
    private val mopId: String,
    private val mode: String,
    private val booster: Boolean,
    private val care: Boolean
) : IInflateLayouts {
    /**
     * Set only by addLayout; reading it earlier throws.
     */
    private lateinit var view: View

    override fun addLayout(viewGroup: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_paypal_mode, viewGroup, false)
        // Index 0 puts the block first in the group.
        viewGroup.addView(view, 0)
        view.findViewById<Button>(R.id.btn_next).setOnClickListener { pay() }
    }

    private fun pay() {
        val preferenceUtil = PreferenceUtil.getInstance(context)
        // Booster and care go as "true" or "false"; a missing cart id is sent as an empty string.
        val params = hashMapOf(
            PlaceOrderApi.CART_ID to (preferenceUtil.getPreference(PaymentContants.CART_ID) ?: ""),
            PlaceOrderApi.MOP_ID to mopId,
            PlaceOrderApi.MODE to mode,
            PlaceOrderApi.OS to AppConstants.OS,
            PlaceOrderApi.PROFILE_BOOSTER to "$booster",
            PlaceOrderApi.ZALVARA_CARE to "$care",
            PlaceOrderApi.ERROR_URL to PaymentContants.cancelUrl
        )
        ZalvaraNetworkManager(preferenceUtil, object : ZalvaraNetworkManager.RetrofitResponseListener<PaymentResponse>() {
            override fun onSuccessResponse(response: PaymentResponse) {
                // formData is a JSON string holding "url"; a null formData, bad JSON or a missing
                // key all end in null and the failure toast.
                val url = runCatching { JSONObject(response.data.formData ?: "").getString("url") }.getOrNull()
                if (url == null) failed()
                else context.startActivity(Intent(context, ZalvaraWebViewActivity::class.java).putExtra("url", url))
            }

            override fun onFailureResponse(error: SOARecommendationModel.Error) = failed()

            // Network errors get the same toast as server errors, so the member cannot tell them
            // apart.
            override fun onApiFailed(throwable: Throwable) = failed()
        }).getPlaceorderDetails(params)
    }

    private fun failed() = Toast.makeText(context, AppConstants.SOMETHING_WENT_ERNG, Toast.LENGTH_LONG).show()

    /**
     * Both setters look the view up on each call and work only after addLayout.
     */
    fun setPayableAmount(amount: Spannable) {
        view.findViewById<TextView>(R.id.txt_payable_amnt).text = amount
    }

    fun showWarning(mop: DownTimeMOP) {
        view.findViewById<WarningTextView>(R.id.tv_mop_warning).setWarningText(mop.text)
    }
}

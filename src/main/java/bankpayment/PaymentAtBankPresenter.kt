package bankpayment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import address.AddressPresenter
import address.AddressView
import com.telishaadi.android.R
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.pp2_modes.ZalvaraWebViewActivity
import com.zalvara.android.utils.handlers.IInflateLayouts

/** Payment at a bank: the member places the order here and pays it into the bank account shown. */
class PaymentAtBankPresenter(
    private val context: Context,
    private val parent: IInflateLayouts,
    private val mopId: String,
    private val mode: String,
    private val booster: Boolean,
    private val care: Boolean
) : IInflateLayouts, AddressView {
    private lateinit var view: View

    override fun addLayout(viewGroup: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_bank_mode, viewGroup, false)
        viewGroup.addView(view, 0)
        val presenter = AddressPresenter(PreferenceUtil.getInstance(context), this, false, false)
        view.findViewById<Button>(R.id.btn_next).setOnClickListener { presenter.placeOrder("", null, mopId, mode, booster, care) }
    }

    fun setEnabled(enabled: Boolean) {
        view.findViewById<Button>(R.id.btn_next).isEnabled = enabled
    }

    fun setPayableAmount(amount: Spannable) {
        view.findViewById<TextView>(R.id.txt_payable_amnt).text = amount
    }

    override fun openWebView(bundle: Bundle) {
        context.startActivity(Intent(context, ZalvaraWebViewActivity::class.java).putExtras(bundle))
    }
}

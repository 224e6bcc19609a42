package address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.telishaadi.android.R
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.pp2_modes.ZalvaraWebViewActivity
import com.zalvara.android.utils.handlers.IInflateLayouts

/**
 * A payment mode's section whose order [AddressPresenter] places (payment at a bank, cash pickup):
 * its layout with the Next button and the payable amount, and the order's web page.
 */
abstract class AddressModePresenter(protected val context: Context, private val layoutId: Int) : IInflateLayouts, AddressView {
    protected lateinit var view: View
    protected lateinit var presenter: AddressPresenter

    override fun addLayout(viewGroup: ViewGroup) {
        view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false)
        viewGroup.addView(view, 0)
        presenter = AddressPresenter(PreferenceUtil.getInstance(context), this, false, false)
        view.findViewById<Button>(R.id.btn_next).setOnClickListener { submit() }
    }

    /** What Next does: places the order with what the section holds. */
    protected abstract fun submit()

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

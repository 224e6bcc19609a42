package doorstep

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import address.AddressPresenter
import address.AddressView
import com.telishaadi.android.R
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CollectionCentre
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.payment.pp2_modes.ZalvaraWebViewActivity
import com.zalvara.android.utils.handlers.IInflateLayouts

/** Cash pickup at the door: the member gives a city (one with a centre) and an address, then places the order. */
class DoorstepPresenter(
    private val context: Context,
    private val parent: IInflateLayouts,
    private val mopId: String,
    private val mode: String,
    private val booster: Boolean,
    private val care: Boolean
) : IInflateLayouts, AddressView {
    private lateinit var view: View
    private lateinit var presenter: AddressPresenter

    override fun addLayout(viewGroup: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_doorstep_mode, viewGroup, false)
        viewGroup.addView(view, 0)
        presenter = AddressPresenter(PreferenceUtil.getInstance(context), this, false, false)
        view.findViewById<Button>(R.id.btn_next).setOnClickListener { submit() }
        presenter.loadCentres("India")
    }

    override fun populateCities(centres: List<CollectionCentre>) {
        val cities = listOf(context.getString(R.string.payment_city)) + centres.map { it.city }.distinct().sorted()
        view.findViewById<Spinner>(R.id.spnr_city).adapter = ArrayAdapter(context, R.layout.spinner_item, cities)
    }

    private fun submit() {
        val city = view.findViewById<Spinner>(R.id.spnr_city)
        val address = view.findViewById<EditText>(R.id.et_address).text.toString().trim()
        val noCity = city.selectedItemPosition <= 0
        view.findViewById<View>(R.id.tv_cityerror).visibility = if (noCity) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_addresserror).visibility = if (address.isEmpty()) View.VISIBLE else View.GONE
        if (!noCity && address.isNotEmpty()) presenter.placeOrder(city.selectedItem.toString(), address, mopId, mode, booster, care)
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

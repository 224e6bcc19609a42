/*
 * Runs the doorstep cash-pickup form on top of AddressModePresenter. Once the layout is added it
 * asks the presenter for collection centres in India. The reply fills the city spinner, and submit
 * checks the city and address before placing the order with the values given at construction. Both
 * error labels are shown or hidden on every submit, so a corrected field loses its message on the
 * next try.
 */
package doorstep

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import address.AddressModePresenter
import com.telishaadi.android.R
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CollectionCentre
import com.zalvara.android.utils.handlers.IInflateLayouts

/** Cash pickup at the door: the member gives a city (one with a centre) and an address, then places the order. */
class DoorstepPresenter(
    context: Context,
    private val parent: IInflateLayouts,
    private val mopId: String,
    private val mode: String,
    private val booster: Boolean,
    private val care: Boolean
) : AddressModePresenter(context, R.layout.layout_doorstep_mode) {

    override fun addLayout(viewGroup: ViewGroup) {
        super.addLayout(viewGroup)
        presenter.loadCentres("India")
    }

    override fun populateCities(centres: List<CollectionCentre>) {
        // Position 0 is the prompt string, and each city follows once, sorted. Centres in Pune,
        // Delhi and Pune give the prompt, then Delhi, then Pune.
        val cities = listOf(context.getString(R.string.payment_city)) + centres.map { it.city }.distinct().sorted()
        view.findViewById<Spinner>(R.id.spnr_city).adapter = ArrayAdapter(context, R.layout.spinner_item, cities)
    }

    override fun submit() {
        val city = view.findViewById<Spinner>(R.id.spnr_city)
        val address = view.findViewById<EditText>(R.id.et_address).text.toString().trim()
        // Position 0 (the prompt) and -1 (nothing selected) both count as no city.
        val noCity = city.selectedItemPosition <= 0
        view.findViewById<View>(R.id.tv_cityerror).visibility = if (noCity) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.tv_addresserror).visibility = if (address.isEmpty()) View.VISIBLE else View.GONE
        // selectedItem is the city name itself, because the spinner's items are strings.
        if (!noCity && address.isNotEmpty()) presenter.placeOrder(city.selectedItem.toString(), address, mopId, mode, booster, care)
    }
}

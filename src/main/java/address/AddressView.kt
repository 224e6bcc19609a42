package address

import android.os.Bundle
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CollectionCentre

/** The cash and centre payment sections as their presenter sees them. */
interface AddressView {
    /** Opens the order's page (the thank-you page once an order is placed). */
    fun openWebView(bundle: Bundle)

    /** The cash section's centres. */
    fun populateCities(centres: List<CollectionCentre>) {}

    /** The centre section's centres. */
    fun showCollectionCentres(centres: List<CollectionCentre>) {}
}

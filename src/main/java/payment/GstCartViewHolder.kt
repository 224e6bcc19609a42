/*
 * Binds a GstCartState into an already inflated payment layout. For HideGstCart it hides the cart
 * and its border; for ShowGstCart it fills both total fields, the bill list and the View Details
 * link. All binding happens once in init, so a new state needs a new holder. Unless the toggle is
 * off, the bill stays in the layout's own starting state until View Details expands it with an
 * animated transition.
 */
package payment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.GstCartState
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.HideGstCart
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ShowGstCart
import com.telishaadi.android.R
import unnamed.span
import listbinder.bind

class GstCartViewHolder(
    rootView: ViewGroup,
    private val gstCartState: GstCartState
) {
    /**
     * Views are looked up as the holder is built, so rootView must already contain gst_cart and
     * border3, and gst_cart must hold every child id used below.
     */
    private val gstCartView: ViewGroup = rootView.findViewById(R.id.gst_cart)
    private val borderView: View = rootView.findViewById(R.id.border3)
    private val viewDetailsText: TextView = gstCartView.findViewById(R.id.tv_view_details)
    private val billList: RecyclerView = gstCartView.findViewById(R.id.rv_bill_contents)
    private val collapsedView: ViewGroup = gstCartView.findViewById(R.id.collapsed_view)
    private val expandedView: ViewGroup = gstCartView.findViewById(R.id.expanded_view)
    private val totalPayable1: TextView = gstCartView.findViewById(R.id.tv_total_payable1)
    private val totalPayable2: TextView = gstCartView.findViewById(R.id.tv_total_payable2)
    private val totalAmount1: TextView = gstCartView.findViewById(R.id.tv_total_amount1)
    private val totalAmount2: TextView = gstCartView.findViewById(R.id.tv_total_amount2)

    init {
        when (gstCartState) {
            HideGstCart -> {
                gstCartView.visibility = View.GONE
                borderView.visibility = View.GONE
            }

            is ShowGstCart -> {
                viewDetailsText.text = span {
                    underline {
                        append("View Details")
                    }
                }.build()

                // The click only expands the bill, and nothing here collapses it again.
                // beginDelayedTransition must run before the visibility changes so that they
                // animate.
                viewDetailsText.setOnClickListener {
                    TransitionManager.beginDelayedTransition(rootView)
                    collapsedView.visibility = View.GONE
                    expandedView.visibility = View.VISIBLE
                }

                totalPayable1.text = gstCartState.totalText
                totalPayable2.text = gstCartState.totalText
                totalAmount1.text = gstCartState.totalPriceText
                totalAmount2.text = gstCartState.totalPriceText

                // bind fills billList with one layout_bill_item per entry. The lambda's receiver
                // supplies the unqualified findViewById calls for each item view.
                billList.bind(
                    gstCartState.cartEntry,
                    R.layout.layout_bill_item
                ) { cartItem ->
                    val itemTextView: TextView = findViewById(R.id.tv_bill_item)
                    val costTextView: TextView = findViewById(R.id.tv_bill_cost)

                    // The colour is resolved for every row, though only highlighted rows use it.
                    val color = ContextCompat.getColor(rootView.context, R.color.green_9)

                    // Highlighted rows get both the label and the cost in medium sans-serif and
                    // green. Other rows get plain text.
                    if (cartItem.isHighlighted) {
                        itemTextView.text = span {
                            typeface("sans-serif-medium") {
                                foregroundColor(color) {
                                    append(cartItem.entry)
                                }
                            }
                        }.build()

                        costTextView.text = span {
                            typeface("sans-serif-medium") {
                                foregroundColor(color) {
                                    append(cartItem.value)
                                }
                            }
                        }.build()
                    } else {
                        itemTextView.text = cartItem.entry
                        costTextView.text = cartItem.value
                    }
                }

                // Without a toggle the bill is always shown expanded
                if (!gstCartState.isToggleVisible) {
                    collapsedView.visibility = View.GONE
                    expandedView.visibility = View.VISIBLE
                }

                // The cart and border are made visible last, after the contents and the expansion
                // state are set.
                gstCartView.visibility = View.VISIBLE
                borderView.visibility = View.VISIBLE
            }
        }
    }
}

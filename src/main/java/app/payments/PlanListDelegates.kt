/*
 * Provides three adapter delegates for one List<ListItem>, each claiming one item type: the plan
 * cards, the refund note and the FAQ list. The plans delegate builds its cards in code inside a
 * vertical LinearLayout that it creates itself. It reads the add-on data, which updateCareData
 * sets from outside, only when Buy is tapped. The FAQ delegate nests a RecyclerView that gets a
 * fresh FaqAdapter on each bind.
 */
package app.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.telishaadi.android.R
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ZalvaraCareData
import com.zalvara.android.data.network.soa_api.payment.Premium_memberships
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import com.zalvara.android.utils.ZalvaraUtils
import items.ListItem
import payment.core.PaymentProgressTracker
import planitems.FaqItems
import planitems.PaymentSummaryPlans
import purchase.PlanPurchaseFlow
import refund.RefundNote

/**
 * The plans on sale, one card each (name, duration, price and price a month) with its Buy button:
 * the purchase with the add-ons once they have loaded, else the payment modes for the plan alone.
 */
class UpgradePlansDelegate(
    private val context: Context,
    private val tracker: PaymentProgressTracker,
    private val source: String?
) : AdapterDelegate<List<ListItem>>() {

    /**
     * This stays null until updateCareData is called. Cards bound before then still take the
     * add-on path on any tap made after it is set.
     */
    private var addOns: ZalvaraCareData? = null

    fun updateCareData(data: ZalvaraCareData) {
        addOns = data
    }

    override fun isForViewType(items: List<ListItem>, position: Int) = items[position] is PaymentSummaryPlans

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }) {}

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val plans = items[position] as PaymentSummaryPlans
        val list = holder.itemView as LinearLayout
        // Holders are reused, so the old cards must be cleared; otherwise each rebind would stack
        // another set of cards.
        list.removeAllViews()
        plans.memberships.forEach { membership ->
            val card = LayoutInflater.from(context).inflate(R.layout.item_plan_card, list, false)
            card.findViewById<TextView>(R.id.tv_plan_name).text = membership.name
            card.findViewById<TextView>(R.id.tv_plan_duration).text = membership.duration
            // The currency text from getFormattedCurrency is joined directly before
            // membership.price with no separator added here. The per-month line below follows the
            // same pattern.
            card.findViewById<TextView>(R.id.tv_plan_price).text = ZalvaraUtils.getFormattedCurrency(plans.currency) + membership.price
            card.findViewById<TextView>(R.id.tv_plan_price_per_month).text =
                context.getString(R.string.plan_price_per_month, ZalvaraUtils.getFormattedCurrency(plans.currency) + membership.pricepermonth)
            card.findViewById<Button>(R.id.btn_buy_plan).apply {
                // parseColor throws on a colour string it cannot read. runCatching then keeps the
                // button's default background instead of failing the bind.
                runCatching { setBackgroundColor(Color.parseColor(plans.layerColor)) }
                // The listener captures this bind's membership and plans, so a tap buys the plan
                // shown on that card.
                setOnClickListener { buy(membership, plans) }
            }
            list.addView(card)
        }
    }

    private fun buy(membership: Premium_memberships, plans: PaymentSummaryPlans) {
        // The field is copied into a local first because a var property cannot be smart-cast after
        // a null check.
        val data = addOns
        if (data != null) {
            PlanPurchaseFlow(context, plans.layerColor, plans.isZalvaraCareDefault, null, source).startPurchase(membership, plans.currency, data)
        } else {
            // Without add-on data, the payment modes screen opens for the plan alone. A missing
            // refund tooltip is sent as an empty string.
            context.startActivity(Intent(context, PaymentModesActivity::class.java)
                .putExtra("productcode", membership.product_code)
                .putExtra("discountcode", membership.discount_code)
                .putExtra("totalAmount", membership.price)
                .putExtra("source", source)
                .putExtra("layer_color", plans.layerColor)
                .putExtra("refundTooltip", plans.refundTooltip.orEmpty()))
        }
    }
}

/** The plans' refund note. */
class InfoBannerDelegate(private val context: Context) : AdapterDelegate<List<ListItem>>() {
    override fun isForViewType(items: List<ListItem>, position: Int) = items[position] is RefundNote

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_refund_note, parent, false)) {}

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        val note = (items[position] as RefundNote).tooltip
        holder.itemView.findViewById<TextView>(R.id.tv_refund_note).apply {
            text = note
            // Visibility is set on both branches because a reused holder may still be hidden from
            // an earlier empty note.
            visibility = if (note.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}

/** The plans' questions and answers, opened one at a time. */
class FaqDelegate(private val context: Context, private val tracker: PaymentProgressTracker) : AdapterDelegate<List<ListItem>>() {
    override fun isForViewType(items: List<ListItem>, position: Int) = items[position] is FaqItems

    /**
     * The nested list wraps its content so it can sit inside the outer list.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }) {}

    /**
     * The context must be an Activity, or the cast throws ClassCastException. A new FaqAdapter
     * replaces the old one on each bind.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
        (holder.itemView as RecyclerView).adapter = FaqAdapter((items[position] as FaqItems).faqs, context as Activity, tracker)
    }
}

/*
 * Shows the plan-selection card in the upgrade list and starts a purchase once the user confirms a
 * plan. Binding stores the item's SelectPlansData, bolds the first plan's price in the subheading,
 * marks that plan selected and fills a two-column grid through MembershipListAdapter. That adapter
 * changes isSelected on the same plan objects. The continue button first reveals a hidden grid,
 * then takes the last selected plan. For bucket B with the care API state Loaded, it requests
 * StartPayment and waits for the state to become Loading; otherwise it purchases at once. The
 * purchase runs through PlanPurchaseFlow when ZalvaraCareData has been bound, and otherwise opens
 * PaymentModesActivity.
 */
package app.payments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payments.PlanViewState.ContentState
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import app.chat.di.Injector
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ZalvaraCareData
import com.zalvara.android.data.network.soa_api.payment.Premium_memberships
import com.zalvara.android.ui.payment.pp2_modes.PaymentModesActivity
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.text.CustomTypefaceSpan
import com.telishaadi.android.R
import purchase.PlanPurchaseFlow
import planitems.SelectPlansData
import items.ListItem
import compat.FontCompat
import javax.inject.Inject
import javax.inject.Named

class SelectPlansDelegate(
    private val context: Context,
    private val source: String?
) : AdapterDelegate<List<ListItem>>(), View.OnClickListener {

    /**
     * Set on each bind and read by onClick and the purchase methods, so a click before any bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var selectPlansData: SelectPlansData
    /**
     * Holds the view from the most recent onCreateViewHolder. onClick looks up the grid and button
     * label here, so with several holders it acts on the newest one.
     */
    lateinit var itemView: View
    /**
     * Set only through bindZalvaraCareData; startPlanPurchase checks isInitialized on it to choose
     * between PlanPurchaseFlow and PaymentModesActivity.
     */
    lateinit var zalvaraCareData: ZalvaraCareData
    /**
     * Keeps the observer registered by observePaymentState so that detaching the view can
     * unregister it.
     */
    private var paymentStateObserver: Observer<ContentState>? = null
    @Inject
    lateinit var zalvaraCaresAPIStateManager: PlanViewState
    @Inject
    @field:Named("pp1_improve_performance")
    lateinit var experimentImprovePP1Performance: ExperimentBucket

    init {
        // Injection runs during construction, so both @Inject fields are ready before any bind or
        // click reads them.
        Injector.injector.inject(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_select_plan, parent, false)
        return PlansViewHolder(itemView)
    }

    /**
     * observeForever keeps an observer registered without a lifecycle, so it is removed here when
     * the card leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        paymentStateObserver?.let {
            zalvaraCaresAPIStateManager.state.removeObserver(it)
        }
    }

    inner class PlansViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_plans)

        init {
            itemView.findViewById<Button>(R.id.btn_continue).setOnClickListener(this@SelectPlansDelegate)
        }
    }

    /**
     * A new MembershipListAdapter is built on every bind; the cast requires context to be an
     * Activity, otherwise it throws ClassCastException.
     */
    fun setupPlansRecycler(membershipList: List<Premium_memberships>, holder: PlansViewHolder) {
        val recyclerView = holder.recyclerView
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            GridLayoutManager(context, 2)

        val membershipAdapter =
            MembershipListAdapter(context as Activity, membershipList, selectPlansData.currencyType)
        recyclerView.adapter = membershipAdapter
    }

    fun bindZalvaraCareData(zalvaraCareData: ZalvaraCareData) {
        this.zalvaraCareData = zalvaraCareData
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        return items[position] is SelectPlansData
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (items[position] is SelectPlansData) {
            selectPlansData = (items[position] as SelectPlansData)
            // An empty membership list skips both the subheading and the grid setup.
            if (selectPlansData.memberships.isNotEmpty()) {
                val price = ZalvaraUtils.getFormattedAmount(selectPlansData.memberships[0].price)
                val formattedCurrency =
                    ZalvaraUtils.getFormattedCurrency(price, selectPlansData.currencyType)
                val ssBuilder =
                    SpannableStringBuilder("Experience Personalised Matchmaking\n starting at $formattedCurrency")
                val boldFont =
                    FontCompat.getFont(context, R.font.roboto_bold)
                val typefaceSpan =
                    CustomTypefaceSpan(boldFont)
                // 49 is the length of "Experience Personalised Matchmaking\n starting at ", so the
                // bold span covers only the price. A 6-character price spans 49 to 55. Changing the
                // sentence means changing 49.
                ssBuilder.setSpan(typefaceSpan, 49, 49 + formattedCurrency.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.itemView.findViewById<TextView>(R.id.tv_sub_heading).text = ssBuilder
                // Index 0 is flagged on every bind without clearing the others. Because onClick
                // takes lastOrNull, a plan the user picked at a higher index still wins over it.
                selectPlansData.memberships[0].isSelected = true
                setupPlansRecycler(selectPlansData.memberships, holder as PlansViewHolder)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_continue -> {
                // The first press, while the grid is GONE, only reveals it and turns the button
                // into a plain "Continue" without its arrow; a later press submits the plan.
                if (itemView.findViewById<RecyclerView>(R.id.rv_plans).visibility == View.GONE) {
                    itemView.findViewById<ImageView>(R.id.iv_arrow).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_button).text = "Continue"
                    itemView.findViewById<TextView>(R.id.tv_button)
                        .setCompoundDrawables(null, null, null, null)
                    itemView.findViewById<RecyclerView>(R.id.rv_plans).visibility =
                        View.VISIBLE
                } else {
                    // lastOrNull returns null when no plan is flagged; startPlanPurchase then
                    // shows a toast or does nothing, depending on whether care data is bound.
                    val selectedPlan = selectPlansData.memberships.lastOrNull { it.isSelected }
                    selectPlan(selectedPlan)
                }

            }
        }
    }

    private fun selectPlan(premiumMemberships: Premium_memberships?) {
        // The observer is attached before setAction so that a state change caused by the action is
        // not missed.
        if (zalvaraCaresAPIStateManager.state.value == ContentState.Loaded && experimentImprovePP1Performance == ExperimentBucket.B) {
            observePaymentState(premiumMemberships)
            zalvaraCaresAPIStateManager.setAction(PlanViewState.PlanAction.StartPayment)
        } else {
            startPlanPurchase(premiumMemberships)
        }
    }

    private fun observePaymentState(premiumMemberships: Premium_memberships?) {
        paymentStateObserver = Observer { state ->
            onPaymentStateChanged(premiumMemberships, state)
        }
        paymentStateObserver?.let {
            // observeForever delivers the current value at once. Here that value is Loaded, which
            // onPaymentStateChanged ignores, so only a later Loading starts the purchase.
            zalvaraCaresAPIStateManager.state.observeForever(it)
        }
    }

    private fun onPaymentStateChanged(
        premiumMemberships: Premium_memberships?,
        state: ContentState
    ) {
        // Only Loading starts the purchase; every other state is ignored and the observer stays
        // registered.
        when (state) {
            is ContentState.Loading -> startPlanPurchase(premiumMemberships)
            else -> {}
        }
    }

    private fun startPlanPurchase(premiumMemberships: Premium_memberships?) {
        // With care data bound, a null plan does nothing. Without care data, a plan opens
        // PaymentModesActivity and a null plan shows the toast.
        if (this::zalvaraCareData.isInitialized) {
            premiumMemberships?.let {
                // A null purchaseFlag is passed on as false.
                PlanPurchaseFlow(
                    context, selectPlansData.layerColor,
                    selectPlansData.purchaseFlag ?: false, selectPlansData.purchaseConfig, source
                ).startPurchase(
                    it, selectPlansData.currencyType, zalvaraCareData
                )
            }
        } else if (premiumMemberships != null) {
            openPaymentModes(premiumMemberships, selectPlansData.layerColor)
        } else {
            Toast.makeText(
                context, "Please select a plan",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun openPaymentModes(premiumMemberships: Premium_memberships, argLayerColor: String) {

        // The payment-modes screen receives the plan's product code, discount code, price and
        // layer colour, with the booster and care add-ons both switched off.
        val intent = Intent(context, PaymentModesActivity::class.java)
        intent.putExtra("productcode", premiumMemberships.product_code)
        intent.putExtra("discountcode", premiumMemberships.discount_code)
        intent.putExtra("totalAmount", premiumMemberships.price)
        intent.putExtra("isBoosterSelected", false)
        intent.putExtra("isZalvaraCareSelected", false)
        intent.putExtra("layer_color", argLayerColor)
        context.startActivity(intent)
    }

}

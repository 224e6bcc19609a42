/*
 * Backs the upgrade screen's RecyclerView by handing every adapter call to an
 * AdapterDelegatesManager. The manager gives each ListItem to the first registered delegate whose
 * isForViewType accepts it. Delegates are built and registered on the first attach, so view types
 * exist only from then on. The constructor flags decide which header delegate is used and whether
 * the help card is included. updateZalvaraCareData pushes care data into the plans and
 * plan-selection delegates, which use it when a purchase starts.
 */
package app.payments

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ZalvaraCareData
import com.zalvara.android.utils.tracking.FirebaseTracking
import header.PayToStayDelegate
import header.StandardUpgradeDelegate
import items.ListItem
import payment.core.PaymentProgressTracker

class UpgradeAdapter(
    private val context: Context, private var items: List<ListItem>,
    private val showNeedHelp: Boolean, private val elnoLia: Boolean,
    private val screenSource: String?, private val mUpgradePlansPagerInterface: PaymentProgressTracker
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are created in onAttachedToRecyclerView; calling updateZalvaraCareData before the
     * adapter is attached throws UninitializedPropertyAccessException.
     */
    private lateinit var upgradePlansDelegate: UpgradePlansDelegate
    private lateinit var selectPlansDelegate: SelectPlansDelegate
    private lateinit var faqDelegate: FaqDelegate
    private lateinit var standardUpgradeDelegate: StandardUpgradeDelegate
    /**
     * lazy gives one manager for the adapter's lifetime, shared by the attach step that fills it
     * and the calls that read it.
     */
    private val delegatesManager by lazy { AdapterDelegatesManager<List<ListItem>>() }

    fun updateZalvaraCareData(zalvaraCareData: ZalvaraCareData) {
        upgradePlansDelegate.updateCareData(zalvaraCareData)
        selectPlansDelegate.bindZalvaraCareData(zalvaraCareData)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Types are resolved by the manager. An item that no registered delegate claims, such as a
     * HelpItem when showNeedHelp is false, makes the manager throw.
     */
    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(items, position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Delegates are registered once; a later attach reuses them.
        if (::upgradePlansDelegate.isInitialized) return

        // Both plan delegates receive screenSource, and upgradePlansDelegate and faqDelegate share
        // the same progress tracker.
        upgradePlansDelegate = UpgradePlansDelegate(context, mUpgradePlansPagerInterface, screenSource)
        selectPlansDelegate = SelectPlansDelegate(context, screenSource)
        faqDelegate = FaqDelegate(context, mUpgradePlansPagerInterface)
        standardUpgradeDelegate = StandardUpgradeDelegate(context)

        // Exactly one header delegate is registered, chosen by elnoLia, and the matching screen
        // event is tracked.
        if (!elnoLia) {
            delegatesManager.addDelegate(standardUpgradeDelegate)
            FirebaseTracking.trackEvent(FirebaseTracking.PAY_TO_STAY.payment_default_screen.name)
         } else {
            delegatesManager.addDelegate(PayToStayDelegate(context))
            FirebaseTracking.trackEvent(FirebaseTracking.PAY_TO_STAY.payment_pay_to_stay_screen.name)
        }

        // Registration order sets the view type numbers and the order in which delegates are
        // asked, so an item that several delegates accept goes to the earlier one.
        delegatesManager.addDelegate(upgradePlansDelegate)
        delegatesManager.addDelegate(selectPlansDelegate)
        delegatesManager.addDelegate(InfoBannerDelegate(context))
        delegatesManager.addDelegate(faqDelegate)
        delegatesManager.addDelegate(PromiseDelegate())
        if (showNeedHelp) delegatesManager.addDelegate(NeedHelpDelegate(context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        delegatesManager.onBindViewHolder(items, position, holder)
    }

    /**
     * RecyclerView calls this payload overload, which forwards the payloads to the matching
     * delegate's onBindViewHolder.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)
    }
}

/*
 * Shows membership plans as selectable cards, and after a tap exactly one of them is marked
 * selected. Each row reads its texts and selected flag from selectMemberShipList by adapter
 * position. A selected card gets a raised, gradient-bordered style and an unselected one stays
 * flat. A tap clears every plan's isSelected flag, sets the tapped plan's flag, then redraws the
 * whole list so each card restyles. The flags live on the plan objects themselves, so the caller
 * that passed in the list sees the same selection.
 */
package app.payments

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.data.network.soa_api.payment.Premium_memberships
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import databinding.SelectPlanRowBinding

class MembershipListAdapter(
    val activity: Activity,
    val selectMemberShipList: List<Premium_memberships>,
    val currencyType: String
) : RecyclerView.Adapter<MembershipListAdapter.MembershipViewHolder>() {

    inner class MembershipViewHolder(private val mBinding: SelectPlanRowBinding) :
        RecyclerView.ViewHolder(mBinding.root) {

        fun bindMembership(
            membership: Premium_memberships, position: Int
        ) {
            mBinding.tvPlanSubtext.text =
                selectMemberShipList[position].product_subtext
            // The amount is formatted first, then wrapped with currencyType by
            // getFormattedCurrency; the per-month line below does the same and then appends " per
            // month".
            mBinding.tvPlanPrice.text = ZalvaraUtils.getFormattedCurrency(ZalvaraUtils.getFormattedAmount(selectMemberShipList[position].price),currencyType)
            mBinding.tvPricePerMonth.text =
               "${ZalvaraUtils.getFormattedCurrency(ZalvaraUtils.getFormattedAmount(selectMemberShipList[position].pricepermonth),currencyType)} per month"

            if (selectMemberShipList[position].isSelected) {

                mBinding.planContainer.alpha = 1f
                // View elevation and translationZ arrived in API 21, so this check skips them on
                // KITKAT and older; those devices still get the border and colours, just without
                // the shadow.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mBinding.planCard.elevation = 10f
                    mBinding.planCard.translationZ = 10f
                }
                mBinding.planContainer.background = ContextCompat.getDrawable(activity, R.drawable.select_bg_with_gradient_border)
                mBinding.tvPlanSubtext.setTextColor(ContextCompat.getColor(activity, R.color.select_benefits))
                mBinding.tvPlanPrice.setTextColor(ContextCompat.getColor(activity, R.color.select_benefits))
            }
            else {
                // Elevation, background and text colours are reset here because a recycled row may
                // still carry the selected styling from an earlier bind.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mBinding.planCard.elevation = 0f
                    mBinding.planCard.translationZ = 0f
                }
                mBinding.planContainer.background = ContextCompat.getDrawable(activity, R.drawable.select_bg_with_gradient_alpha)
                mBinding.tvPlanSubtext.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary))
                mBinding.tvPlanPrice.setTextColor(ContextCompat.getColor(activity, R.color.colorTextPrimary))
            }
        }

    }

    /**
     * Clearing every flag before setting the tapped one leaves a single selection. For example,
     * with plans 0 and 2 flagged, tapping 1 leaves only 1 flagged. notifyDataSetChanged then
     * rebinds every row, so the old card loses its styling while the new one gains it.
     */
    private fun selectMembership(position: Int, view: View){
        for (membership in selectMemberShipList){
            if (membership.isSelected){
                membership.isSelected = false
            }
        }
        selectMemberShipList[position].isSelected = true
        notifyDataSetChanged()
    }

    override fun getItemCount() = selectMemberShipList.size

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onBindViewHolder(holder: MembershipViewHolder, position: Int) {
        holder.bindMembership(selectMemberShipList[position], position)
        // The listener captures the position given to this bind; the full rebind after each
        // selection refreshes it on every row.
        holder.itemView.setOnClickListener { v -> selectMembership(position,v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembershipViewHolder {
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_select_plan_row,
            parent, false
        )

        // The cast holds only if item_select_plan_row generates SelectPlanRowBinding; otherwise it
        // throws ClassCastException.
        return MembershipViewHolder(binding as SelectPlanRowBinding)
    }
}

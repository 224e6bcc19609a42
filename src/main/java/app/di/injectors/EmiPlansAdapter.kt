/*
 * Shows EMI plan rows in a RecyclerView, with each row's expanded flag stored on its ShowBankModel
 * so the state survives rebinding. Tapping a collapsed row makes it the only expanded row and
 * rebinds the whole list inside a delayed transition, while tapping an expanded row collapses just
 * its own views. On bind, colors, fade animation, background and detail visibility follow that
 * flag, and expandedPosition decides which neighbouring divider is hidden. The card-details button
 * hands the row's model to the PlanClickListener.
 */
package app.di.injectors

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.drawable.Drawable
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.data.payment.ShowBankModel
import com.telishaadi.android.R
import bindings.RowPlanGroupBinding

class EmiPlansAdapter(
    var currencyToShow: String,
    var showBankModelList: List<ShowBankModel>,
    var viewEmiPlan: PlanClickListener,
    val activity: Activity
) : RecyclerView.Adapter<EmiPlansAdapter.PlanViewHolder>() {


    /**
     * Set when attached; the delayed transition in the click handler runs on this view.
     */
    var recyclerView: RecyclerView? = null
        private set
    /**
     * Index of the expanded row, used by updateRowVisibility to hide the divider of the row just
     * above it; stays 0 when no row is expanded.
     */
    var expandedPosition = 0

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        /*
        This keeps the position of the last expanded row in the list
         */
        for (position in 0..showBankModelList.size - 1) {
            // A later expanded row overwrites an earlier one, so with rows 1 and 4 expanded the
            // value ends as 4.
            if (showBankModelList[position].isExpanded) {
                expandedPosition = position
            }
        }

        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: RowPlanGroupBinding = DataBindingUtil.inflate(layoutInflater,
            R.layout.row_plan_group,
            parent, false
        )
        return PlanViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {

        // Get the data model based on position
        val showBankModel = showBankModelList[position]

        // Set item views based on your views and data model
        holder.bind(showBankModel, position)

        holder.binding.btnCardDetails.setOnClickListener {
            viewEmiPlan.onPlanSelected(showBankModel)
        }

        // position is the one captured at bind time; notifyDataSetChanged rebinds every row, so
        // the captured values are refreshed after each expand.
        holder.itemView.setOnClickListener {

            /**
             * Close recycler row if it is selected
             */
            if (holder.binding.llPlanDetails.visibility == View.VISIBLE) {
                // Collapsing clears isExpanded so a rebind shows this row collapsed.
                // expandedPosition stays as it was.
                showBankModel.isExpanded = false
                // Collapsing only hides this row's views and does not notify the adapter, so other
                // rows keep their current look.
                holder.binding.llPlanDetails.visibility = View.GONE
                holder.binding.viewDividerLine.visibility = View.INVISIBLE

                return@setOnClickListener
            }

            /**
             * If row is selected
             */
            this@EmiPlansAdapter.expandedPosition = position
            // Change the state
            showBankModel.isExpanded = !showBankModel.isExpanded
            //Make all item trun to false
            showBankModelList.forEach { it.isExpanded = false }

            //and set selected item true
            showBankModelList[position].isExpanded = true

            // Notify the adapter that item has changed
            TransitionManager.beginDelayedTransition(recyclerView)
            // Rebinding all rows is needed because the previously expanded row must also switch to
            // its collapsed look.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = showBankModelList.size


    inner class PlanViewHolder(val binding: RowPlanGroupBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every visual property is set for both values of the expanded flag, so a recycled view
         * never keeps the look of the row it showed before.
         */
        fun bind(showBankModel: ShowBankModel, position: Int) {
            with(binding) {

                /**
                 *  Set emi plan row animation visibility
                 */

                val isExpanded = showBankModel.isExpanded

                setRowTextColors(this, isExpanded)
                animateRowValues(this, isExpanded)
                setRowBackground(this, isExpanded)
                updateRowVisibility(this, isExpanded, position)

                rbSelectPlan.isChecked = isExpanded
                rbSelectPlan.isSelected = isExpanded

                // %,d adds grouping separators for the default locale, so 12345 becomes 12,345 in
                // an English locale, placed right after the currency text.
                tvPerMonthEmi.text = "${currencyToShow}${String.format("%,d", showBankModel.perMonthEmi)}"
                tvInterestRate.text = "@${showBankModel.interestRate}%"
                tvTenure.text = "${showBankModel.tenure} Months"
                tvTotalEmi.text = "Total ${currencyToShow}${String.format("%,d", showBankModel.totalEmi)}"
                tvPrincipalAmount.text = "$currencyToShow${String.format("%,d", showBankModel.principleAmount)}"
                tvInterestAmount.text = "$currencyToShow${String.format("%,d", showBankModel.interest)}"

                tvTotalValue.text = "${currencyToShow}${String.format("%,d", showBankModel.totalEmi)}"
            }
        }
    }

    fun setRowTextColors(binding: RowPlanGroupBinding, isExpanded: Boolean) {
        // Expanded rows use blue_3 for both text and the color line; collapsed rows use emi_month
        // text and a grey_3 line.
        val textColor = if (isExpanded)
            ContextCompat.getColor(activity, R.color.blue_3)
        else
            ContextCompat.getColor(activity, R.color.emi_month)

        val lineColor = if (isExpanded)
            ContextCompat.getColor(activity, R.color.blue_3)
        else
            ContextCompat.getColor(activity, R.color.grey_3)

        binding.tvPerMonthEmi.setTextColor(textColor)
        binding.tvInterestRate.setTextColor(textColor)
        binding.tvTenure.setTextColor(textColor)
        binding.tvTotalEmi.setTextColor(textColor)
        binding.viewColorLine.setBackgroundColor(lineColor)
    }

    fun animateRowValues(binding: RowPlanGroupBinding, isExpanded: Boolean) {
        // Fades the five detail views in one after another; each waits 50 ms and then fades over
        // 50 ms, so the last is fully shown about 500 ms after start.
        if (isExpanded) {
            val animatorSet = AnimatorSet()
            animatorSet.playSequentially(
                createFadeAnimator(binding.clOrderValue),
                createFadeAnimator(binding.clInterestValue),
                createFadeAnimator(binding.ivDivider),
                createFadeAnimator(binding.clTotalValue),
                createFadeAnimator(binding.btnCardDetails)
            )
            animatorSet.start()
        } else {
            // Collapsed rows get alpha 0 so the next expansion starts every fade from fully
            // transparent.
            binding.clOrderValue.alpha = 0f
            binding.clInterestValue.alpha = 0f
            binding.ivDivider.alpha = 0f
            binding.clTotalValue.alpha = 0f
            binding.btnCardDetails.alpha = 0f
        }
    }

    private fun createFadeAnimator(view: View): ObjectAnimator {
        return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 50
                startDelay = 50
            }
    }

    fun setRowBackground(binding: RowPlanGroupBinding, isExpanded: Boolean) {
        // Toggle background
        val selectedBackground: Drawable? = if (isExpanded) {
            ContextCompat.getDrawable(activity, R.drawable.selector_bg_selected_plan)
        } else {
            // Null clears any background a recycled view kept from an expanded row.
            null
        }

        binding.clPlanRow.background = selectedBackground
    }

    /**
     * Expanded rows show details and hide their own divider; collapsed rows show it, except the
     * last row and the row just above the expanded one.
     */
    private fun updateRowVisibility(binding: RowPlanGroupBinding, isExpanded: Boolean, position: Int) {
        binding.llPlanDetails.visibility = if (isExpanded) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Toggle divider line visibility
        binding.viewDividerLine.visibility = if (isExpanded) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Hide divider line of last item in the list
        if (position == showBankModelList.size - 1) {
            // INVISIBLE rather than GONE keeps the divider's space, so collapsed row heights stay
            // equal.
            binding.viewDividerLine.visibility = if (isExpanded) View.GONE else View.INVISIBLE
        }

        // Hide divider line of the item above the expanded item in the list
        if (expandedPosition != 0 && position == expandedPosition - 1) {
            binding.viewDividerLine.visibility = if (isExpanded) View.GONE else View.INVISIBLE
        }
    }
}

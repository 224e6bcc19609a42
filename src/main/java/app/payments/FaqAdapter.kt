/*
 * Shows FAQ entries as expandable rows and keeps track of the one that `toggleItem` last expanded.
 * `onBindViewHolder` fills each row through `FaqViewHolder.bind` and routes three click targets to
 * `toggleItem`. `toggleItem` flips the `isselected` flags on the shared model objects and updates
 * `selectedPosition`. It then starts a `ChangeBounds` transition on the RecyclerView recorded by
 * `onAttachedToRecyclerView` and rebinds every row. Each toggle can also ask the
 * `PaymentProgressTracker` to scroll to the end.
 */
package app.payments

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.transition.ChangeBounds
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.zalvara.android.data.network.zend_api.payment_new.models.FaqDataModel
import com.telishaadi.android.R

import payment.core.PaymentProgressTracker
import tb.RowFaqBinding

/**
 * Expanded state lives in the `isselected` field of the `FaqDataModel` objects themselves, so the
 * caller's list sees every change `toggleItem` makes.
 */
class FaqAdapter(val faqList: List<FaqDataModel>, val activity: Activity, private val pagerInterface: PaymentProgressTracker)
    : RecyclerView.Adapter<FaqAdapter.FaqViewHolder>() {

    /**
     * Index of the expanded entry, or -1 when none is expanded; only `toggleItem` changes it.
     */
    var selectedPosition = -1
        private set
    /**
     * Stays null until the adapter is attached; `toggleItem` passes it as the scene root of each
     * transition.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * This becomes true after the first toggle. From then on, scrollToEnd() fires only while progress
     * is below 0.7.
     */
    private var doOnce = false


    inner class FaqViewHolder(val binding: RowFaqBinding) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("RestrictedApi")
        fun bind(fqa: FaqDataModel, selectedPosition: Int) {

            binding.tvHeader.text = fqa.header

            binding.tvDesc.text = fqa.desc

            binding.collapseButton.visibility = if (fqa.isselected) View.VISIBLE else View.GONE
            binding.expandArrow.visibility = if (fqa.isselected) View.GONE else View.VISIBLE
            // Divider is hidden on the expanded row, on the last row, and on the row just above
            // the expanded one. For example, with entry 3 expanded, row 2 hides its divider. With
            // entry 0 expanded, no row above is affected.
            binding.divider.visibility = if (fqa.isselected || selectedPosition == faqList.size - 1 || (this@FaqAdapter.selectedPosition > 0 && selectedPosition == this@FaqAdapter.selectedPosition - 1)) View.INVISIBLE else View.VISIBLE

            binding.tvDesc.visibility = if (fqa.isselected) View.VISIBLE else View.GONE

            // Shape follows the position: top for 0, bottom for the last row, middle otherwise. A
            // one-item list gets top because 0 is checked first.
            val mBackgroundDrawable: Drawable?
            if (selectedPosition == 0) {
                mBackgroundDrawable = ContextCompat.getDrawable(this@FaqAdapter.activity, R.drawable.faq_rv_back_top)

            } else if (selectedPosition == this@FaqAdapter.faqList.size - 1) {
                mBackgroundDrawable = ContextCompat.getDrawable(this@FaqAdapter.activity,R.drawable.faq_rv_back_bottom)
            } else {
                mBackgroundDrawable = ContextCompat.getDrawable(this@FaqAdapter.activity,R.drawable.faq_rv_back_middle)
            }
            // Only an expanded row gets the shaped background; collapsed rows have none.
            binding.container.background = if (fqa.isselected) mBackgroundDrawable else null
        }
    }

    fun toggleItem(adapterPosition: Int) {

        if (!doOnce || pagerInterface.getProgressPercent() < 0.7) {
            pagerInterface.scrollToEnd()
            doOnce = true
        }


        // Tapping the already expanded row collapses it and leaves nothing selected, with a 200 ms
        // animation.
        if (faqList[adapterPosition].isselected) {
            faqList[adapterPosition].isselected = !faqList[adapterPosition].isselected
            this@FaqAdapter.selectedPosition = -1
            val changeBounds =
                    ChangeBounds()
            changeBounds.duration = 200
            // The delayed transition must start before `notifyDataSetChanged` so that the layout
            // change from rebinding is the one animated.
            TransitionManager.beginDelayedTransition(this@FaqAdapter.recyclerView, changeBounds)
            notifyDataSetChanged()
        } else {
            // Expanding clears the previously expanded entry first. For example, with 1 expanded,
            // tapping 4 sets item 1 false, item 4 true and `selectedPosition` to 4.
            faqList[adapterPosition].isselected = true
            if (selectedPosition >= 0) {
                faqList[this@FaqAdapter.selectedPosition].isselected = false
            }
            this@FaqAdapter.selectedPosition = adapterPosition
            val changeBounds =
                    ChangeBounds()
            changeBounds.duration = 400
            TransitionManager.beginDelayedTransition(this@FaqAdapter.recyclerView, changeBounds)
            notifyDataSetChanged()
        }
    }

    private fun onCollapseClick(adapterPosition: Int) {
        toggleItem(adapterPosition)
    }

    private fun onArrowClick(adapterPosition: Int) {
        toggleItem(adapterPosition)
    }

    private fun onCardClick(adapterPosition: Int) {
        toggleItem(adapterPosition)
    }

    override fun onBindViewHolder(holder: FaqViewHolder, position: Int) {

        holder.bind(faqList[position], position)
        // The lambdas capture `position` at bind time. Every toggle calls `notifyDataSetChanged`,
        // so rows are rebound and get fresh listeners.
        holder.itemView.findViewById<View>(com.zalvara.android.R.id.fabCollapse).setOnClickListener { onCollapseClick(position) }
        holder.itemView.findViewById<ImageView>(com.zalvara.android.R.id.iv_bottom_arrow).setOnClickListener { onArrowClick(position) }
        holder.itemView.findViewById<ConstraintLayout>(com.zalvara.android.R.id.clMain).setOnClickListener { onCardClick(position) }
    }

    override fun getItemCount(): Int {
        return faqList.size
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaqViewHolder {
        // The cast below assumes the `row_faq` layout generates `RowFaqBinding`.
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_faq, parent, false)
        return FaqViewHolder(binding as RowFaqBinding)

    }
}

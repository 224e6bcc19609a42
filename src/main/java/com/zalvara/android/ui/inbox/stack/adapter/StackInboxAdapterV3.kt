/*
 * Feeds a swipeable card stack of profile strings and turns card swipes into accept or decline
 * callbacks. ListAdapter diffs the string list by plain equality, and onCreateViewHolder builds a
 * StackProfileViewHolder wired with the click callbacks, choosing the left overlay icon from the
 * experiment bucket. When a card is swiped, onCardSwiped reads the top position and card state
 * from the two providers. It acts only on manual swipes, then reports the new position together
 * with the current list. The isEnableAcceptDeclineFunction flag lets a caller suppress
 * accept/decline for the next manual swipe.
 */
package com.zalvara.android.ui.inbox.stack.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.profile.source.ProfileLoader

import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.telishaadi.android.R
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.internal.CardStackState

import databinding.StackProfileBinding

import java.lang.ref.WeakReference

class StackInboxAdapterV3(
    private val onTopPositionChanged: (Int, List<String>) -> Unit,
    private val acceptFunction: (String, String) -> Unit,
    private val declineFunction: (String, String) -> Unit,
    private val acceptForClick: () -> Unit,
    private val acceptForClickForAutoSwipe: (String) -> Unit,
    private val declineForClick: () -> Unit,
    private val declineForClickForAutoSwipe: (String) -> Unit,
    private val itemClickListener: (post: String) -> Unit,
    private val declineTitleBucket: ExperimentBucket,
    private val upgradeForClick: (ctx: Context, eventName: String) -> Unit,
    private val positionProvider: ICanProvideTopPosition,
    private val cardStateProvider: ICanProvideCardStatus,
    private val appCompatActivity: AppCompatActivity,
    private val eventJourneyProvider: ICanProvideEventJourney,
    private val profileDecorator: ProfileLoader
) : ListAdapter<String, StackInboxAdapterV3.StackProfileVH>(DIFF_CALLBACK),
    CardStackListener {
    /**
     * Index of the card just swiped, taken as one less than the provider's top position at swipe
     * time.
     */
    private var swipedPosition: Int = 0

    /**
     * When false, the next manual swipe moves the card but skips accept/decline; onCardSwiped sets
     * it back to true after any manual swipe.
     */
    var isEnableAcceptDeclineFunction = true

    /**
     * Holders get lifecycle calls from onViewAttachedToWindow/onViewDetachedFromWindow and their
     * item from onBindViewHolder via bindData.
     */
    abstract class StackProfileVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun onAttach()

        abstract fun onDetached()

        abstract fun bindData(post: String)
    }

    companion object {
        /**
         * Items are bare strings, so identity and content use the same equality test; a changed
         * string is treated as one item removed and another inserted.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {

            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Given to each holder as its click listener; a negative position such as -1 only refreshes
     * item 0 instead of indexing the list.
     */
    private fun onItemClickedOnViewHolder(sender: StackProfileVH, position: Int) {
        if (position < 0) {
            notifyItemChanged(0)
            return
        }

        val stackProfile = getItem(position)
        stackProfile?.let { itemClickListener(stackProfile) }
    }

    override fun onCardSwiped(direction: Direction?) {
        // For example, topPosition 3 gives swipedPosition 2, the card that was just swiped away.
        val originalPos = positionProvider.topPosition

        val status = cardStateProvider.cardState.status
        swipedPosition = originalPos - 1

        // only swipes made by the user trigger accept/decline
        if (status == CardStackState.Status.ManualSwipeAnimated) {
            // Right accepts and Left declines, both tagged with the same source string; any other
            // direction, or null, does nothing.
            if (isEnableAcceptDeclineFunction) {
                when (direction) {
                    Direction.Right -> {
                        acceptFunction(getItem(swipedPosition), "inbox-interest_stack_swipe")
                    }

                    Direction.Left -> {
                        declineFunction(getItem(swipedPosition), "inbox-interest_stack_swipe")
                    }

                    else -> {}
                }
            }
            // Re-armed after every manual swipe, whether or not this one was suppressed.
            isEnableAcceptDeclineFunction = true
        }
        // Runs for every swipe, manual or automatic, so the listener always learns the new
        // position.
        onTopPositionChanged(swipedPosition, currentList)
    }

    override fun onCardAppeared(view: View?, position: Int) {
    }

    override fun onCardDisappeared(view: View?, position: Int) {
    }

    override fun onCardDragging(direction: Direction, ratio: Float) {
    }

    override fun onCardRewound() {
    }

    override fun onCardCanceled() {
    }

    fun reset() {
        // Empties the list, then forces a full redraw of the stack.
        submitList(null)
        notifyDataSetChanged()
    }

    fun notifyAdapter() {
        // Rebinds only the first card, the same refresh used for negative click positions.
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StackProfileVH {
        val binding = StackProfileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The activity is passed weakly, and item clicks go through onItemClickedOnViewHolder so
        // the position check happens here.
        return StackProfileViewHolder(
            binding,
            WeakReference(appCompatActivity),
            acceptForClick,
            acceptForClickForAutoSwipe,
            declineForClick,
            declineForClickForAutoSwipe,
            itemClickListener = ::onItemClickedOnViewHolder,
            upgradeForClick = upgradeForClick,
            eventJourneyProvider,
            profileDecorator
        ).also {
            // Bucket B shows the ignore icon on the left-swipe overlay; any other bucket shows the
            // decline icon.
            val resId = if (ExperimentBucket.B == declineTitleBucket) {
                R.drawable.ic_ignore
            } else {
                R.drawable.ic_decline
            }
            it.itemView.findViewById<ImageView>(R.id.left_overlayImg).setImageResource(resId)
        }
    }

    override fun onViewAttachedToWindow(holder: StackProfileVH) {
        super.onViewAttachedToWindow(holder)
        holder.onAttach()
    }

    override fun onViewDetachedFromWindow(holder: StackProfileVH) {
        // The holder is told before super, the reverse of the attach order above.
        holder.onDetached()
        super.onViewDetachedFromWindow(holder)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: StackProfileVH,
        position: Int
    ) {
        val post = getItem(position)
        post?.let { holder.bindData(post) }
    }

    override fun onBindViewHolder(holder: StackProfileVH, position: Int, payloads: MutableList<Any>) {
        // Payloads are not used for partial updates; the item is bound in full through bindData.
        super.onBindViewHolder(holder, position, payloads)
        val post = getItem(position)
        post?.let { holder.bindData(post) }
    }

}

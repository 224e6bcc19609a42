/*
 * Adds RecyclerView helpers: a callback when a scroll state change finds the list unable to scroll
 * down, and a jump to the top when adapter updates land near it.
 */
package app.ui.extensions

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addOnReachEndListener(callback: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Checked on each state change, so one gesture at the bottom may call back on drag and
            // again on idle.
            if (!recyclerView.canScrollVertically(1)) { // bottom reached
                callback()
            }
        }
    })
}

fun RecyclerView.scrollToTopOnInsert(onItemInserted: ((Int) -> Unit)? = null) {
    // Registers on the adapter set at call time; with no adapter, nothing is registered.
    adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        private fun scrollIfInsertedAtTop(positionStart: Int, itemCount: Int) {
            // Positions 0 and 1 count as the top, so an insert at 1 still scrolls to 0.
            if (positionStart < 2 && itemCount > 0) scrollToPosition(0)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            scrollIfInsertedAtTop(positionStart, itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            scrollIfInsertedAtTop(positionStart, itemCount)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            scrollIfInsertedAtTop(positionStart, itemCount)
            onItemInserted?.let { it(positionStart) }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            // Moves are judged by their destination.
            scrollIfInsertedAtTop(toPosition, itemCount)
        }

    })
}

/*
 * Shows five placeholder skeleton cards with no data behind them. Each holder only inflates the
 * card layout, and binding is empty, so every position looks the same.
 */
package app.matches.profilecard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.SkeletonCardBinding

class SkeletonAdapter : RecyclerView.Adapter<SkeletonAdapter.SkeletonViewHolder>() {

    inner class SkeletonViewHolder(binding: SkeletonCardBinding) : RecyclerView.ViewHolder(binding.root) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkeletonViewHolder {
        val binding = SkeletonCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SkeletonViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SkeletonViewHolder, position: Int) {}

    override fun getItemCount(): Int {
        // The count is a constant and does not depend on any list, so showing a different number
        // of cards means changing it here.
        return 5 // 5 static skeleton cards
    }
}

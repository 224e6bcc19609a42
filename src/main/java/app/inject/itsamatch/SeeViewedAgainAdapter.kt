/*
 * A RecyclerView adapter that shows a fixed set of SeeViewedAgain rows, each just the inflated
 * layout with nothing bound per position.
 */
package app.inject.itsamatch

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.SeeViewedAgainBinding

class SeeViewedAgainAdapter : RecyclerView.Adapter<SeeViewedAgainAdapter.SeeViewedAgainViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SeeViewedAgainViewHolder(SeeViewedAgainBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SeeViewedAgainViewHolder, position: Int) {

    }

    /**
     * The count is constant, so the row count never depends on any data.
     */
    override fun getItemCount(): Int = 4

    inner class SeeViewedAgainViewHolder(binding: SeeViewedAgainBinding) : RecyclerView.ViewHolder(binding.root)
}

/*
 * Shows search suggestions in a RecyclerView as header rows and clickable text rows, chosen by
 * each item's isHeader flag. updateItems replaces the list, redraws everything, and reports
 * through preselectionListener the first row whose text equals keyword, ignoring case. Text rows
 * bold the first match of keyword and get a highlight colour on an exact match. A tap reports the
 * item to listener after 500 ms.
 */
package app.search.lookup

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvara.android.ui.complete_your_profile.search.models.Search
import com.telishaadi.android.R
import java.util.Locale
import tb.ListHeaderBinding
import tb.SuggestionItemBinding

@Suppress("SpellCheckingInspection")
class SearchSuggestionAdapter : RecyclerView.Adapter<SearchSuggestionAdapter.SuggestionViewHolder>() {
    val logTag = "Search"

    private var items: List<Search> = emptyList()
    var listener: OnSuggestionClickListener? = null
    /**
     * This is lateinit, so it must be assigned before updateItems finds a match, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var preselectionListener: PreselectionListener
    /**
     * Read at bind time for highlighting and by updateItems for preselection, so change it before
     * calling updateItems.
     */
    var keyword: String = ""

    abstract class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: Search)
    }

    interface OnSuggestionClickListener {
        fun onSuggestionClick(item: Search)
    }

    interface PreselectionListener {
        fun onPreselect(index: Int)
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.isHeader) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    /**
     * A null item binds nothing, leaving the holder's previous content in place.
     */
    fun bindItem(holder: SuggestionViewHolder, data: Search?) {
        data?.let {
            holder.bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(ListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> TextViewHolder(SuggestionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun getItemCount() = items.size

    fun updateItems(data: List<Search>?) {
        // Null and empty input both become an empty list.
        items = if (!data.isNullOrEmpty()) data else listOf()
        notifyDataSetChanged()
        // Preselect the first item whose text matches the current keyword
        if (items.isNotEmpty()) {
            val count = items.size
            if (count > 0) {
                // Stops at the first match, so with keyword Delhi and items "delhi university"
                // then "DELHI", index 1 is preselected. Header rows are compared too.
                for (i in 0 until count) {
                    if (keyword.lowercase(Locale.getDefault()) == items[i].data.lowercase(Locale.getDefault())) {
                        preselectionListener.onPreselect(i)
                        return
                    }
                }
            }
        }
    }

    inner class HeaderViewHolder(private val binding: ListHeaderBinding) : SuggestionViewHolder(binding.root) {
        override fun bind(item: Search) {
            binding.title.text = item.data
        }
    }

    inner class TextViewHolder(private val binding: SuggestionItemBinding) : SuggestionViewHolder(binding.root), View.OnClickListener {
        private lateinit var item: Search

        init {
            binding.text.setOnClickListener(this)
        }

        override fun bind(item: Search) {
            this.item = item
            // apply runs on the SpannableString, but its body only sets the TextView background.
            binding.text.text = highlightText(item.data, keyword).apply {
                applyMatchBackground(binding.text, item.data, keyword)
            }
        }

        override fun onClick(view: View?) {
            // item is captured at the tap, so a holder rebound within the 500 ms delay
            // still reports the tapped item.
            val tapped = item
            view?.postDelayed({ listener?.onSuggestionClick(tapped) }, 500)
        }
    }

    /**
     * Both branches set a background, so a recycled holder never keeps the previous row's match
     * colour.
     */
    fun applyMatchBackground(textView: TextView, data: String, keyword: String) {
        if (data.lowercase(Locale.getDefault()) == keyword.lowercase(Locale.getDefault())) {
            textView.setBackgroundColor(ContextCompat.getColor(textView.context, R.color.blue_14))
        } else {
            textView.background = ContextCompat.getDrawable(textView.context, R.drawable.selectable_text)
        }
    }

    // Bolds the first case-insensitive occurrence of the query in the text
    fun highlightText(text: String, query: String?): SpannableString {
        // The query is lowercased for the search, but end uses the original query length. For
        // "Mumbai" and "mum" the span covers 0 to 3 and bolds "Mum".
        val spannable = SpannableString(text)
        query?.lowercase(Locale.getDefault())?.let {
            val start = text.lowercase(Locale.getDefault()).indexOf(it)
            if (start >= 0) {
                val end = start + query.length
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }

    companion object {
        /**
         * The two values only need to differ. getItemViewType returns them, and onCreateViewHolder
         * treats anything other than HEADER as a text row.
         */
        private const val VIEW_TYPE_ITEM = 23
        private const val VIEW_TYPE_HEADER = 102
    }
}

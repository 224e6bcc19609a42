/*
 * Shows a load-more card in an adapter-delegates list wherever the item is a
 * PremiumCarousalLoadMoreData, and binds nothing per item. Each view holder has its
 * ProfilePagingStore injected when it is created. On a tap, it reads page 1 of the matches paging
 * data. Only when that page has a non-blank key does it start MatchesActivity2 for a result,
 * asking for the featured profile type.
 */
package app.matches.profilecard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.di.Injector
import app.di.ProfilePagingStore
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.matches.revamp.MatchesActivity2
import com.zalvara.android.ui.matches.revamp.data.premiumCarousal.PremiumCarousalLoadMoreData
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.telishaadi.android.R
import items.ListItem
import javax.inject.Inject

class PremiumLoadMoreAdapter(private val context: Context) :
    AdapterDelegate<List<ListItem>> ()
{

    private val layoutInflater : LayoutInflater

    init {
        // The context must be an AppCompatActivity, or this cast throws. The inflater is fetched
        // once here and reused for every holder this delegate creates.
        layoutInflater = (context as AppCompatActivity).layoutInflater
    }

    override fun isForViewType(items: List<ListItem>, position: Int): Boolean {
        // This claims a position only by the item's runtime type, so every other ListItem falls
        // through to the other delegates.
        return items[position] is PremiumCarousalLoadMoreData
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView: View = layoutInflater.inflate(R.layout.item_premium_card_load_more, parent, false)
        return PremiumLoadMoreViewHolder(itemView)
    }

    override fun onBindViewHolder(
        items: List<ListItem>, position: Int, holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
    }

    inner class PremiumLoadMoreViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        @Inject
        lateinit var pageRepo: ProfilePagingStore

        init {
            // Injection runs before the click listener is attached, so pageRepo is already set by
            // the time a tap reaches onItemClicked.
            Injector.getInjector().inject(this)
            itemView.setOnClickListener {
                onItemClicked(it)
            }
        }

        private fun onItemClicked(view: View) {
            val pagingSourceDataItem = pageRepo.getPagingDataForPage(ProfileTypeConstants.matches, 1)
            val pageKey: String? = pagingSourceDataItem?.pageKey
            // A null paging item, a null key or a blank key all stop the navigation, and the tap
            // then does nothing.
            if (!pageKey.isNullOrBlank()) {
                openMatchesScreen()
            }
        }

        fun openMatchesScreen() {
            val intent = Intent(context, MatchesActivity2::class.java)
            intent.putExtra("profile_type", ProfileTypeConstants.featured.toString())
            intent.putExtra("from_listing", true)
            (context as Activity).startActivityForResult(intent, 2023)
        }
    }
}

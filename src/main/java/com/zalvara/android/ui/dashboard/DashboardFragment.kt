package com.zalvara.android.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cache.carousel.CacheProto
import app.cache.carousel.CarouselItemData
import app.cache.carousel.RecentMyMatchesCarouselViewModel
import app.chat.block.ProfileViewModelContract
import app.chat.di.Injector
import com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view.FenteRioWidgetEpoxyModel
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import databinding.FragmentDashboardBinding
import navigation.Navigator
import javax.inject.Inject

/**
 * The home's My Zalvara tab: the live-event widget (an Epoxy row, FenteRioWidgetEpoxyModel), the recent matches (accepted connections, each opening its chat) and
 * the dashboard's match carousels (premium matches, recently joined and recent visitors, the types
 * the dashboard's horizontal-matches model binds), whose lists are loaded when the tab opens.
 */
class DashboardFragment : BaseFragment() {

    lateinit var binding: FragmentDashboardBinding

    @Inject
    lateinit var repo: ProfileViewModelContract

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var recentMatches: RecentMyMatchesCarouselViewModel

    private val recentMatchesAdapter = RecentMatchesAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInjector().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.liveWidget.setModels(listOf(FenteRioWidgetEpoxyModel().id("zalvara_live")))
        showRecentMatches()
        binding.moreMatches.updateProfileTypes(
            listOf(ProfileTypeConstants.discovery_premium, ProfileTypeConstants.discovery_recently_joined, ProfileTypeConstants.recent_visitors)
        )
        repo.setSelectedTypes(binding.moreMatches.profileApiCallList)
    }

    /** The recent-matches carousel: paged in as it scrolls to its end, a tap opens the chat. */
    private fun showRecentMatches() {
        recentMatches = ViewModelProvider(this, viewModelFactory).get(RecentMyMatchesCarouselViewModel::class.java)
        binding.recentMatches.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recentMatches.adapter = recentMatchesAdapter
        binding.recentMatches.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollHorizontally(1)) recentMatches.loadMore()
            }
        })
        recentMatches.observeState().observe(viewLifecycleOwner) { state ->
            recentMatchesAdapter.profiles = state.profiles
            binding.recentMatches.visibility = if (state.profiles.isEmpty()) View.GONE else View.VISIBLE
        }
        recentMatches.observeMessages().observe(viewLifecycleOwner) { event ->
            if (event is CacheProto) Navigator.navigate(requireContext(), event.routes.entries.toList(), true)
        }
    }

    /** One name per recent match. */
    private inner class RecentMatchesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var profiles: List<CarouselItemData> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            return object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(padding, padding, padding, padding) }) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val profile = profiles[position]
            (holder.itemView as TextView).text = profile.displayName
            holder.itemView.setOnClickListener { recentMatches.openProfile(profile.profileId) }
        }

        override fun getItemCount(): Int = profiles.size
    }

    override fun getTabID(): TAB? = TAB.MYSHAADI
}

package com.zalvara.android.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.block.ProfileViewModelContract
import app.chat.di.Injector
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import databinding.FragmentDashboardBinding
import javax.inject.Inject

/**
 * The home's My Zalvara tab: the dashboard's match carousels (premium matches, recently joined and
 * recent visitors, the types the dashboard's horizontal-matches model binds), whose lists are
 * loaded when the tab opens.
 */
class DashboardFragment : BaseFragment() {

    lateinit var binding: FragmentDashboardBinding

    @Inject
    lateinit var repo: ProfileViewModelContract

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
        binding.moreMatches.updateProfileTypes(
            listOf(ProfileTypeConstants.discovery_premium, ProfileTypeConstants.discovery_recently_joined, ProfileTypeConstants.recent_visitors)
        )
        repo.setSelectedTypes(binding.moreMatches.profileApiCallList)
    }

    override fun getTabID(): TAB? = TAB.MYSHAADI
}

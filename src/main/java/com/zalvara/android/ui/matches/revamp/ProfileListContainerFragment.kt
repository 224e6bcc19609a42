/*
 * Hosts a tabbed pager of profile lists for one top-level tab whose name arrives in the arguments.
 * onCreate injects dependencies. onViewCreated asks TabFactory for the tab list and uses that same
 * list to wire the TabLayout and the pager adapter, so list indices match tab positions. Each tab
 * with isSelected observes a count stream from a fragment-scoped ViewModel and rewrites its title.
 * Selecting a tab updates the shared tabs helper, the counter or bottom bar, and MainActivity's
 * bottom layout.
 */
package com.zalvara.android.ui.matches.revamp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.zalvara.android.feature.phone_verify_gamification.usecase.GalraVoStatus
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign_multi_type.DRRedesignMultiTypeFragment
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.ZalvaraUtils
import com.zalvara.android.utils.tabshelper.TabsAndBottomHelperSingleton
import counterbar.CounterBarController
import databinding.ProfileListContainerBinding
import app.chat.di.Injector
import javax.inject.Inject
import galravo.GetStatus
import galravo.GalraVoStatusSource
import app.matches.profilecard.ProfileListTab
import app.matches.profilecard.ProfileTabPagerAdapter
import app.matches.profilecard.TabFactory
import profilelist.ProfileListState
import tabstatus.ProfileListTabStatusUseCase

class ProfileListContainerFragment : BaseFragment(), ICanProvideCurrentFragmentInPager {

    @Inject lateinit var tabBasedFragments: TabFactory
    @Inject lateinit var galraVoStatusUsecase: GalraVoStatusSource

    lateinit var binding: ProfileListContainerBinding
    /**
     * Read lazily on first use, which comes after the arguments are set; null when the argument is
     * absent.
     */
    private val tabName: String? by lazy { arguments?.getString("tab_name") }
    private val TAG = "ProfileListContainerFra"
   @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Singleton instance, so state written here, such as the selected tab, is shared with every
     * other user of the helper.
     */
    private val tabsAndBottomHelper = TabsAndBottomHelperSingleton.getInstance()

    private fun injectDependencies() {
        Injector.getInjector().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads the lateinit injected fields and would
        // otherwise throw.
        injectDependencies()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ProfileListContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLightStatusBar()
        // TAB.valueOf throws IllegalArgumentException unless tab_name names a TAB constant.
        val tabs = tabBasedFragments.getTabs(TAB.valueOf(tabName ?: ""))
        setupTabs(tabs)
        setupViewPager(tabs)
    }

    private fun setLightStatusBar() {
        ZalvaraUtils.setLightStatusBarStyle(activity)
    }
    private fun setupViewPager(tabs : List<ProfileListTab>) {
        binding.viewPager.adapter = ProfileTabPagerAdapter(childFragmentManager, tabs)
        // Falls back to the first page when no tab_index argument is present.
        val currentTab = arguments?.getInt("tab_index", 0) ?: 0
        binding.viewPager.currentItem = currentTab
    }

    private fun setupTabs(tabs: List<ProfileListTab>) {
        // Scoped to this fragment, so the use case lives as long as the container rather than each
        // child page.
        val usecase = ViewModelProvider(this, viewModelFactory)
            .get(ProfileListTabStatusUseCase::class.java)

        // index counts all tabs and is passed on as the TabLayout position; only count-enabled tabs observe.
        tabs.forEachIndexed { index, tab ->
            if (!tab.isSelected) return@forEachIndexed
            // The MATCHES tab passes 4 and true, every other tab passes 2; child type keys, when
            // present, take precedence over the single profileTypeKey.
            val liveData: LiveData<ProfileListState> = when (tabName) {
                TAB.MATCHES.toString() -> {
                    usecase.run {
                        tab.childProfileTypeKeys?.let { observeCountForTypes(it, 4, true) }
                            ?: observeCountForType(tab.profileTypeKey, 4, true)
                    }
                }
                else->{
                    usecase.run {
                        tab.childProfileTypeKeys?.let { observeCountForTypes(it, 2) }
                            ?: observeCountForType(tab.profileTypeKey, 2)
                    }
                }

            }

            // Bound to the view lifecycle, so observers stop when the view is destroyed and no
            // stale binding is touched.
            liveData.observe(viewLifecycleOwner, Observer { state ->
                updateTabTitle(tab, index, state)
            })
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tabsAndBottomHelper.setCurrentSelectedTab(tab.position)
                ZalvaraUtils.hideKeyboard(binding.tabLayout.rootView)
                // Relies on tab positions matching the list order, which holds because the pager
                // adapter is built from the same list.
                val shouldShowBottomBar = tabs[tab.position].profileTypeKey == ProfileTypeConstants.daily_recommendations
                // Only CAN_SHOW_COUNTER routes to the counter bar; any other status drives the
                // bottom bar animation instead.
                when(galraVoStatusUsecase.request(GetStatus)){
                    GalraVoStatus.CAN_SHOW_COUNTER -> {
                        applyAdsState(shouldShowBottomBar, tabsAndBottomHelper.isLastProfileVisitedActnBtnVisible())
                    }
                    else->{
                        applyBottomBarState(shouldShowBottomBar, tabsAndBottomHelper.isLastProfileVisitedActnBtnVisible())

                    }

                }

                val activity = this@ProfileListContainerFragment.activity
                // Skipped when the fragment is detached or hosted by another activity type.
                if (activity is MainActivity) {
                    activity.setBottomLayout(shouldShowBottomBar)
                }


            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

    }

    private fun updateTabTitle(profileListTab: ProfileListTab, index: Int, state: ProfileListState) {
        // For example, title Matches with countText 12 becomes Matches (12); a null countText
        // keeps the bare title, and a missing tab at index is ignored.
        val title = state.countText?.let {
            "${profileListTab.title} ($it)"
        } ?: profileListTab.title
        binding.tabLayout.getTabAt(index)?.text = title
    }

    override val currentPosition: Int get() {
        return binding.viewPager.currentItem
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results only to child pages of these two types; other children receive nothing
        // from here.
        childFragmentManager.fragments.forEach { f ->
            when (f) {
                is DRRedesignMultiTypeFragment, is MatchesFragment2 -> f.onActivityResult(
                    requestCode,
                    resultCode,
                    data
                )
            }
        }
    }

    private fun applyBottomBarState(shouldShowBottomBar: Boolean, shouldShowActionButton: Boolean) {
        // Hides only when both flags are true; any other combination shows the bar, the same rule
        // as applyAdsState.
        if (shouldShowBottomBar && shouldShowActionButton) {
            tabsAndBottomHelper.hideBottomBarWithAnimationInstant()
        } else {
            tabsAndBottomHelper.showBottomBarWithAnimation()
        }
    }

    private fun applyAdsState(shouldShowBottomBar: Boolean, shouldShowActionButton: Boolean) {
        if (shouldShowBottomBar && shouldShowActionButton) {
            CounterBarController.hideCounterBar()
        } else {
            CounterBarController.showCounterBar()
        }
    }

    fun setCurrentTab(index: Int) {
        // Needs binding, so calling this before onCreateView throws.
        binding.viewPager.setCurrentItem(index)
    }
}

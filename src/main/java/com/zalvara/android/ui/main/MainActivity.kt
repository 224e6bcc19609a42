package com.zalvara.android.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.chat.di.Injector
import app.session.AppLaunch
import com.calbelia.services.CACommonService
import com.zalvara.android.ui.achivement_splash.AchievementSplashActivity
import com.telishaadi.android.R
import com.telishaadi.android.databinding.ActivityMainBinding
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.feature.premium_bottom_nav.presentation.premium_bottom_nav_container.fragment.PremiumBottomNavContainerFragment
import com.zalvara.android.ui.dashboard.DashboardFragment
import com.zalvara.android.ui.matches.revamp.BaseActivity
import com.zalvara.android.ui.matches.revamp.ProfileListContainerFragment
import com.zalvara.android.utils.constants.AppConstants
import java.util.concurrent.Executors

/**
 * The home: a bottom bar of tabs (My Zalvara, Matches, Inbox, Chats, Premium), each hosting its
 * area's screen. Intent extra "landing_panel" (a PANEL_ITEMS ordinal) picks the first tab. At
 * start the member's session is renewed with the launch batch.
 */
class MainActivity : BaseActivity() {

    /** The home's tabs; [screen] makes the tab's screen (null while its area is not built). */
    enum class HomeTab(val menuId: Int, val tab: TAB?, val screen: () -> Fragment?) {
        MY_ZALVARA(R.id.nav_my_zalvara, TAB.MYSHAADI, { DashboardFragment() }),
        MATCHES(R.id.nav_matches, TAB.MATCHES, { ProfileListContainerFragment() }),
        INBOX(R.id.nav_inbox, TAB.INVITATIONS, { ProfileListContainerFragment() }),
        CHAT(R.id.nav_chat, TAB.CHAT, { ProfileListContainerFragment() }),
        PREMIUM(R.id.nav_premium, null, { PremiumBottomNavContainerFragment() })
    }

    lateinit var binding: ActivityMainBinding
        private set

    var currentTab: HomeTab = HomeTab.MY_ZALVARA
        private set

    /** The sub-tab a tab's screen opens on, set by [selectSubTab]. */
    var pendingSubTab: AppConstants.SUBTAB? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No member signed in (a first start, a logout or a reset session): the welcome screen.
        if (getPrefUtils().getPreference(AppLaunch.MEMBER_LOGIN).isNullOrBlank()) {
            startActivity(Intent(this, AchievementSplashActivity::class.java))
            finish()
            return
        }
        startService(Intent(this, CACommonService::class.java))
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            showTab(HomeTab.values().first { it.menuId == item.itemId })
            true
        }
        showPanel(intent.getIntExtra(LANDING_PANEL, -1))
        LocalBroadcastManager.getInstance(this).registerReceiver(panelReceiver, IntentFilter("launch_panel"))
        val appLaunch = Injector.getInjector().appLaunch()
        sessionExecutor.execute { appLaunch.run() }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(panelReceiver)
        super.onDestroy()
    }

    /** Screens ask for a panel with a "launch_panel" broadcast ("tab": a PANEL_ITEMS ordinal). */
    private val panelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = showPanel(intent.getIntExtra("tab", -1))
    }

    /** Opens the tab, and the sub-tab, of the PANEL_ITEMS at [ordinal]. */
    private fun showPanel(ordinal: Int) {
        val panel = AppConstants.PANEL_ITEMS.values().getOrNull(ordinal)
        pendingSubTab = when (panel) {
            AppConstants.PANEL_ITEMS.MY_MATCHES -> AppConstants.SUBTAB.MY_MATCHES
            AppConstants.PANEL_ITEMS.DAILY10 -> AppConstants.SUBTAB.DAILY10
            else -> null
        }
        binding.bottomNavigation.selectedItemId = tabOf(panel).menuId
    }

    /** Opens the tab that holds [subTab] on that sub-tab. */
    fun selectSubTab(subTab: AppConstants.SUBTAB) {
        pendingSubTab = subTab
        val tab = if (subTab == AppConstants.SUBTAB.INBOX) HomeTab.INBOX else HomeTab.MATCHES
        binding.bottomNavigation.selectedItemId = tab.menuId
    }

    /** Shows or hides the bar above the tabs that the current screen fills. */
    fun setBottomLayout(show: Boolean) {
        binding.bottomLayout.isVisible = show
    }

    override fun getTabID(): TAB? = currentTab.tab

    private fun showTab(tab: HomeTab) {
        currentTab = tab
        // The Premium tab's screens set their own bar; the others take the home's back.
        binding.mainToolbar.visibility = if (tab == HomeTab.PREMIUM) View.GONE else View.VISIBLE
        setSupportActionBar(binding.mainToolbar)
        supportActionBar?.title = binding.bottomNavigation.menu.findItem(tab.menuId).title
        val screen = tab.screen()
        if (screen is ProfileListContainerFragment) screen.arguments = bundleOf("tab_name" to tab.tab?.name)
            .apply { subTabIndex(pendingSubTab)?.let { putInt("tab_index", it) } }
        val transaction = supportFragmentManager.beginTransaction()
        if (screen != null) transaction.replace(R.id.container, screen, tab.name)
        else supportFragmentManager.findFragmentById(R.id.container)?.let { transaction.remove(it) }
        transaction.commitNow()
        pendingSubTab = null
    }

    /** The page of the Matches tabs (TabFactory's order) that holds [subTab]. */
    private fun subTabIndex(subTab: AppConstants.SUBTAB?): Int? = when (subTab) {
        AppConstants.SUBTAB.DAILY10 -> 2
        AppConstants.SUBTAB.MY_MATCHES -> 3
        else -> null
    }

    private fun tabOf(panel: AppConstants.PANEL_ITEMS?): HomeTab = when (panel) {
        AppConstants.PANEL_ITEMS.MY_MATCHES, AppConstants.PANEL_ITEMS.DAILY10 -> HomeTab.MATCHES
        AppConstants.PANEL_ITEMS.REQUEST -> HomeTab.INBOX
        AppConstants.PANEL_ITEMS.CHAT -> HomeTab.CHAT
        else -> HomeTab.MY_ZALVARA
    }

    companion object {
        const val LANDING_PANEL = "landing_panel"
        private val sessionExecutor = Executors.newSingleThreadExecutor()
    }
}

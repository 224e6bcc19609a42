/*
 * Hosts the listing screen. On create it inflates the bound layout, injects its own fields, gets
 * the tab status view model and reads profile_id and from_listing from the intent. It then sets up
 * the toolbar, starts observing the profile list state and places the matches fragment in the
 * container. The activity is itself the observer, turning each state into the toolbar title and a
 * profile-count subtitle. Activity results are forwarded to the fragment, and back presses go to
 * the app rating launcher first.
 */
package com.zalvara.android.ui.matches.revamp

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.utils.extensions.toMap
import com.telishaadi.android.R
import databinding.ActivityMatches2Binding
import app.chat.di.Injector
import profilelist.ProfileListState
import tabstatus.ProfileListTabStatusUseCase
import apprating.AppRatingLauncher
import javax.inject.Inject

class MatchesActivity2 : BaseActivity(), Observer<ProfileListState> {

    private val TAG = "MA2"

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var profileTabViewModel: ProfileListTabStatusUseCase

    lateinit var binding: ActivityMatches2Binding
    private var profileId: String? = null
    private var fromListing = false
    lateinit var matchesFragment: Fragment
    @Inject
    lateinit var appRatingLauncher: AppRatingLauncher

    override fun getScreenID(): SCREEN? {
        // A non-null screen ID makes the base getEventJourney build a full journey through the
        // factory.
        return SCREEN.LISTING
    }

    private fun extractData() {
        val b = intent.extras
        "extractData " + b?.toMap()
        profileId = intent.getStringExtra("profile_id")
        fromListing = intent.getBooleanExtra("from_listing", false)
    }

    private fun addMatchesFragment() {
        // getProfileType()!! throws when the profile_type extra is missing or unknown, so this
        // screen depends on a valid one. The intent's extras are then merged into any arguments
        // set by newInstance.
        matchesFragment = MatchesFragment2.newInstance(getProfileType()!!, profileId, fromListing)
        matchesFragment.arguments?.putAll(intent?.extras)
        val journey = getEventJourney()
        supportFragmentManager.beginTransaction().apply {
            // The journey is stored on the fragment before the replace is committed.
            BaseFragment.putEventJourney(matchesFragment, journey)
            replace(R.id.fl_container, matchesFragment)
        }.commit()
    }

    private fun observeMatchCount() {

        // Without a valid profile type, no observation starts and the toolbar keeps its default
        // text.
        getProfileType()?.let {
            profileTabViewModel.profileListState(it)
                .observe(this, this)
        }
    }

    private fun setupToolbar() {

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // matchesFragment is assigned in onCreate, before any result can be delivered.
        matchesFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {

        supportFragmentManager.also {
            // The default back behavior runs only when the rating launcher reports that it did not
            // handle the press.
            if (appRatingLauncher.handleBackPress(this@MatchesActivity2, getEventJourney()).not()) {
                super.onBackPressed()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_matches_2)
        // viewModelFactory and appRatingLauncher are injected here and must be set before the view
        // model is created and before back presses arrive.
        Injector.getInjector().inject(this)
        profileTabViewModel =
            ViewModelProvider(this, viewModelFactory)[ProfileListTabStatusUseCase::class.java]
        extractData()
        setupToolbar()
        observeMatchCount()
        addMatchesFragment()
    }

    override fun onChanged(state: ProfileListState?) {

        state?.let {
            // Example: a count of 12 gives the subtitle "(12 Profiles)". A count of 0 or below
            // gives a null subtitle, so only the title shows.
            val title = ToolbarText(it.title,
                it.count.takeIf { it.toInt() > 0 }?.let { "(${it.toInt()} Profiles)" }

            )
            binding.toolbarText = title
            supportActionBar?.title = title.title
            supportActionBar?.subtitle = title.subtitle
        }
    }
}

/*
 * Shows one card per profile type in a vertical RecyclerView and turns the events its adapter
 * reports into screen navigation. Callers pass the types to updateProfileTypes, which works out
 * the profile variants to load, asks the repository to load each one, fills the shared items list
 * the adapter reads from, and then attaches a linear layout and the adapter. The adapter gets
 * three listeners: one for card UI states, one for relationship action results, and the view
 * itself for profile-card states and profile clicks. updateProfileTypes must run before refresh,
 * because both lateinit lists are filled there and read by refresh.
 */
package com.zalvara.android.ui.dashboard.epoxy

import app.chat.listener.ActionStateListener
import app.chat.listener.PaymentPlansAction
import app.chat.listener.ProfileCardState
import app.chat.listener.ShowChatEvent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.app_rating.AppRatingEvent
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.matches.revamp.MatchesActivity2
import com.zalvara.android.ui.matches.revamp.ProfileListTabInfo
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.extensions.toBundle
import com.zalvara.android.utils.tracking.snow_plow.TrueViewTracking
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import journeycompat.EventCompat
import javax.inject.Inject
import app.inject.itsamatch.MatchesAdapter
import app.inject.itsamatch.MatchesUiState
import app.inject.itsamatch.OpenProfile
import app.inject.itsamatch.OpenEltaLix
import app.inject.itsamatch.RemoveCardStateWithType
import navigation.Navigator
import app.matches.profilecard.ProfileClickListener
import app.chat.block.ProfileDetailIntentFactory
import app.chat.block.ProfileViewModelContract
import app.injection.ProfileTypeMapper
import apprating.AppRatingLauncher

class MultiMoreMatchesModel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ProfileListTabInfo,
        ActionStateListener<ProfileCardState>, ProfileClickListener {

    @Inject
    lateinit var eventJourneyCompat: EventCompat

    @Inject
    lateinit var repo: ProfileViewModelContract

    @Inject
    lateinit var profileDetailsIntentHandler: ProfileDetailIntentFactory

    @Inject
    lateinit var preferenceHelper: AppPreferenceHelper

    @Inject
    lateinit var appRatingLauncher: AppRatingLauncher

    @Inject
    lateinit var trueViewTracking: TrueViewTracking

    /**
     * Filled by buildApiCallList and read by refresh, so refresh throws if it runs before the list
     * has been built.
     */
    lateinit var profileApiCallList: List<ProfileTypeConstants>

    /**
     * Built fresh on every read as a new EventJourney with this view's tab and screen info
     * attached, so no two callers share one instance.
     */
    val eventJourney : EventJourney
        get() {

        return eventJourneyCompat.attachTabInfo(EventJourney(), this)
    }

    override val tabID: TAB get() = TAB.MYSHAADI
    override val screenID: SCREEN get() = SCREEN.MORE_MATCHES
    override val profileType: ProfileTypeConstants? get() = null

    /**
     * Holds the types as given, in their order; refresh copies them into items, and items decide
     * which cards are shown.
     */
    lateinit var profileTypes: List<ProfileTypeConstants>

    init {
        // Fills the @Inject fields, including typeFinder declared below. They have no
        // initializers, so declaration order does not matter, but nothing injected may be used
        // before this line.
        Injector.getInjector().inject(this)
        // With nested scrolling off, this list does not pass its scrolling to a nested-scrolling
        // parent.
        isNestedScrollingEnabled = false
    }

    @Inject
    lateinit var typeFinder: ProfileTypeMapper

    fun updateProfileTypes(profileTypes: List<ProfileTypeConstants>) {
        buildApiCallList(profileTypes)
        refresh()
        setupList()
        requestLayout()
    }

    /**
     * Each type expands into its unviewed and then its viewed variant from typeFinder, and null
     * variants are dropped. For [A, B], where A maps to (A1, null) and B to (B1, B2), the result
     * is [A1, B1, B2].
     */
    fun buildApiCallList(list: List<ProfileTypeConstants>) {
        this.profileTypes = list
        val listOfProfile: ArrayList<ProfileTypeConstants> = ArrayList()
        profileTypes.forEach { type ->
            listOfProfile.addAll(listOfNotNull(typeFinder.toUnviewed(type), typeFinder.toViewed(type)))
        }
        profileApiCallList = listOfProfile
    }

    /**
     * The adapter holds this same list, so every change here must be followed by a notify call.
     */
    private val items: MutableList<ProfileTypeConstants> = mutableListOf()

    private val actionResponseListener = object : ActionStateListener<Resource<ActionResponse>> {
        // Only successful ACCEPT or CONNECT results reach the rating launcher. Every state,
        // whatever its status, returns false.
        override fun onActionStateReceived(state: Resource<ActionResponse>): Boolean {
            log(state.toString())
            if (state.status == Status.SUCCESS) {
                state.data?.apply {
                    when (actions) {
                        ACTIONS.ACCEPT -> appRatingLauncher.onEvent(AppRatingEvent.Accept)
                        ACTIONS.CONNECT -> appRatingLauncher.onEvent(AppRatingEvent.Connect)
                        else -> {
                        }
                    }
                }
            }
            return false
        }
    }

    private val eventStateListener = object : ActionStateListener<MatchesUiState> {
        override fun onActionStateReceived(state: MatchesUiState): Boolean {
            log(state.toString())
            // Returning true marks the state as handled here; any other MatchesUiState kind
            // returns false.
            return when (state) {
                is OpenProfile -> {
                    handleOpenProfile(state)
                    true
                }
                is OpenEltaLix -> {
                    handleOpenEltaLix(state)
                    true
                }
                is RemoveCardStateWithType -> {
                    handleRemoveCard(state)
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * Lazy, so the injected fields are ready before the adapter is built. It is first created by
     * refresh's notifyDataSetChanged, and it keeps the one EventJourney it captured for its whole
     * lifetime.
     */
    val listAdapter: MatchesAdapter by lazy {
        MatchesAdapter(
                items, this,
                eventStateListener,
                actionResponseListener,
                this, eventJourney, tabID
        )
    }

    private fun setupList() {
        layoutManager =
                LinearLayoutManager(
                        context
                )
        // With no animator, card removals and full rebinds are not animated.
        itemAnimator = null
        adapter = listAdapter

    }

    private fun handleOpenProfile(state: OpenProfile) {
        trackProfileView(state.profileId, state.eventJourney)
        // Opens the detail screen for this profile alone: the profiles list holds only its ID and
        // "static" is set. openProfile instead passes the tapped position.
        val intent = profileDetailsIntentHandler.createIntent()
        intent.putExtra("profile_type", state.eltaLixType.toString())
        intent.putExtra("static", true)
        intent.putExtra("profile_id", state.profileId)
        intent.putStringArrayListExtra("profiles", arrayListOf(state.profileId))
        BaseFragment.putEventJourney(intent, state.eventJourney)
        context.startActivity(intent)
    }

    private fun handleOpenEltaLix(state: OpenEltaLix) {
        val intent = Intent(context, MatchesActivity2::class.java)
        intent.putExtra("profile_type", state.eltaLixType.toString())
        intent.putExtra("from_listing", true)
        // The eventJourney getter already carries the tab info, and it is attached once more here.
        BaseFragment.putEventJourney(intent, eventJourneyCompat.attachTabInfo(eventJourney, this))
        context.startActivity(intent)
    }

    private fun handleRemoveCard(state: RemoveCardStateWithType) {
        // The index is read before removal because notifyItemRemoved needs the old position. A
        // type that is not in the list gives -1: nothing is removed and no notification is sent.
        // With duplicates, only the first equal entry goes.
        val position = items.indexOf(state.profileType)
        items.remove(state.profileType)
        if (position >= 0) adapter?.notifyItemRemoved(position)
    }

    private fun trackProfileView(profileId: String, eventJourney: EventJourney?) {
        // Without a journey, tracking is skipped, but the screen still opens.
        if (eventJourney != null) {
            trueViewTracking.track(eventJourney, "profile_view_from_list", profileId)
        }
    }

    override fun onActionStateReceived(state: ProfileCardState): Boolean {
        log(state.toString())
        return when (state) {
            is PaymentPlansAction -> {
                val intent = Intent(context, PaymentPlansActivity::class.java)
                context.startActivity(
                        intent.putExtras(
                                state.extras?.toBundle() ?: Bundle()
                        )
                )
                true
            }
            is ShowChatEvent -> {
                Navigator.navigate(context, listOf(state.payload), true)
                true
            }
            else -> {
                false
            }
        }
    }

    override fun openProfile(profileCard: View, profileId: String, adapterPosition: Int, profileType: ProfileTypeConstants, eventJourney: EventJourney?, flag: Boolean) {

        trackProfileView(profileId, eventJourney)
        val intent = profileDetailsIntentHandler.createIntent()
        intent.putExtra("profile_type", profileType.toString())
        intent.putExtra("profile_id", profileId)
        intent.putExtra("selected_position", adapterPosition)
        BaseFragment.putEventJourney(intent, eventJourney)
        context.startActivity(intent)
    }

    fun refresh() {
        log("refresh")
        // Each call starts a load for every variant again, even when the types are unchanged. The
        // cards show profileTypes, not these variants, so [A, B] gives two cards while up to four
        // loads start.
        profileApiCallList.forEach { repo.loadProfiles(it) }
        items.clear()
        items.addAll(profileTypes)
        // The whole list was replaced, so everything is rebound.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Every log call does nothing, though callers still build the string through toString.
     */
    fun log(s: String) {
        // Logging is disabled.
    }
}

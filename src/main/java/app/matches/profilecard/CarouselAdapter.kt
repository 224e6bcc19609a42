/*
 * Shows DisplayableItems in a carousel through two delegates, premium profile cards and a
 * load-more item. Lists are diffed off the main thread with ProfileDifferProvider's differ, which
 * compares items by equality. The adapter is also its own ProfileListTabInfo: it reports the
 * carousel screen, the matches tab and the profile type it was built with. In init, injection must
 * run first, because eventJourneyCompat is read right after it to build the EventJourney that goes
 * to the premium delegate.
 */
package app.matches.profilecard

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.chat.dialog.EventJourney
import app.chat.di.Injector
import app.premium.carousel.PremiumCarouselAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.matches.revamp.ProfileListTabInfo
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import displayable.DisplayableItem
import journeycompat.EventCompat
import javax.inject.Inject

class CarouselAdapter(
    context: Context,
    profileClickListener: ProfileClickListener,
    private val profileType1: ProfileTypeConstants
) : AsyncListDifferDelegationAdapter<DisplayableItem>(
    ProfileDifferProvider.createDiffer(),
    AdapterDelegatesManager()
), ProfileListTabInfo {

    @Inject
    lateinit var eventJourneyCompat: EventCompat

    override val profileType: ProfileTypeConstants
        get() = profileType1
    override val screenID: SCREEN
        get() = SCREEN.CAROUSEL
    override val tabID: TAB
        get() = TAB.MATCHES

    init {
        Injector.getInjector().inject(this)

        val profileState = createDefaultProfileState()
        // This runs while the adapter is still being constructed, but the tab-info getters only
        // read profileType1 and constants, and profileType1 is already set as a constructor
        // property.
        val eventJourney = eventJourneyCompat.withTabInfo(profileState, this)

        // The cast throws ClassCastException for any context that is not an Activity, such as an
        // application context.
        delegatesManager.addDelegate(
            PremiumCarouselAdapter(
                context as Activity,
                profileClickListener,
                profileType1,
                eventJourney
            )
        )
        // Each addDelegate gets the next view type, and the manager asks the delegates in that
        // order, so the premium cards get the first chance to claim a position.
        delegatesManager.addDelegate(PremiumLoadMoreAdapter(context))
    }

    fun createDefaultProfileState(): EventJourney {
        return EventJourney()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    }
}

package com.zalvara.android.ui.matches.revamp

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.zalvara.android.Host
import com.zalvara.android.data.network.models.UpgradeBannerData
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.telishaadi.android.R
import com.zalvara.android.data.preference.ExperimentInfo
import com.zalvara.android.ui.main.MainActivity
import com.zalvara.android.ui.payment.pp1_plans.PaymentPlansActivity
import com.zalvara.android.ui.profile.card.v2.ProfileCardView2
import com.zalvara.android.ui.profile.card.v2.ProfileOptionBottomSheet
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.matches.revamp.data.premiumCarousal.PremiumCarousalLoadMoreData
import com.zalvara.android.ui.matches.premium.card.PremiumCarouselCardView
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import app.matches.profilecard.CarouselAdapter
import com.zalvara.android.ui.search.more_matches.MoreMatchesToggleActivity
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.utils.constants.AppConstants
import items.ListItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.SentAction
import standin.listing

/**
 * The match-list jobs from where the member starts them: the Matches tab's lists with their counts,
 * one list's cards and banners, a list full-screen and the most-preferred toggle, with the backend
 * stand-in answering.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class MatchListJobsTest {

    private val backend = Host.start()

    @After
    fun stop() = backend.stop()

    /** MainActivity on the Matches tab, at My Matches. */
    private fun openMatchesTab(block: (MainActivity) -> Unit) {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idle()
            controller.get().selectSubTab(AppConstants.SUBTAB.MY_MATCHES)
            Host.settle(3000)
            block(controller.get())
        }
    }

    private fun container(activity: MainActivity) = Host.fragments(activity).filterIsInstance<ProfileListContainerFragment>().single()

    private fun tabTitles(activity: MainActivity): List<String> {
        val tabs = container(activity).binding.tabLayout
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() }
    }

    /** The list shown by the container's current page. */
    private fun currentList(activity: MainActivity): MatchesFragment2 {
        val pager = container(activity).binding.viewPager
        return Host.fragments(activity).filterIsInstance<MatchesFragment2>()
            .single { it.arguments?.getString("profile_type") == pagerType(activity, pager.currentItem) }
    }

    private fun pagerType(activity: MainActivity, position: Int): String =
        container(activity).tabBasedFragments.getTabs(com.zalvara.android.tracking.metadata.TAB.MATCHES)[position].profileTypeKey.name

    /** The list's own cards, beside the premium carousel above My Matches. */
    private fun recyclerOf(list: Fragment) =
        Host.viewsOf(list.requireView(), RecyclerView::class.java).single { it.adapter is ListDelegationAdapter<*> }

    private fun itemsOf(list: Fragment): List<ListItem> =
        (recyclerOf(list).adapter as ListDelegationAdapter<*>).items.let { it as List<*> }.filterIsInstance<ListItem>()

    /** Lets the app run until [done] holds, for at most ten seconds, then a little longer. */
    private fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Host.settle(200)
        Host.settle(1000)
    }

    private fun makePremium() {
        backend.state.member.premium = true
        Host.signIn(backend)
    }

    // Above My Matches the premium matches run as a carousel ending in a "more" card; a card's
    // Connect reaches the stand-in, the contacted profile then offers to contact him directly, and
    // the card's chat opens the private chat; the "more" card opens the matches list.
    @Test
    fun premiumCarouselConnectsAndOpensTheChat() {
        backend.state.profiles.take(2).forEach { it.premium = true }
        Host.signIn(backend)
        openMatchesTab { activity ->
            val carousel = Host.viewsOf(currentList(activity).requireView(), RecyclerView::class.java).single { it.adapter is CarouselAdapter }
            settleUntil { Host.viewsOf(carousel, PremiumCarouselCardView::class.java).any { it.binding.subtitleText.text.isNotEmpty() } }
            assertEquals(listOf(SmsState(ProfileId("ZLV2001")), SmsState(ProfileId("ZLV2002")), PremiumCarousalLoadMoreData),
                (carousel.adapter as CarouselAdapter).items)
            val card = Host.viewsOf(carousel, PremiumCarouselCardView::class.java).first()
            assertEquals("Arjun", Host.assertShown(card.binding.headingText).text.toString())
            assertTrue(card.binding.subtitleText.text.toString(), card.binding.subtitleText.text.contains("Hyderabad"))
            assertTrue(Host.assertShown(card.binding.profileImage).drawable is android.graphics.drawable.BitmapDrawable)

            Host.tap(card.binding.ctaView.findViewById<View>(R.id.button))
            settleUntil { card.binding.subtitleText.text.toString() == "Contact him directly" }
            assertEquals(listOf(SentAction("ZLV2001", "connect", null)), backend.state.actions)
            assertEquals("Contact him directly", card.binding.subtitleText.text.toString())

            Host.tap(card.binding.chatButton)
            Host.settle()
            assertEquals(PrivateChatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

            carousel.scrollToPosition(2)
            Host.settle(300)
            Host.tap(carousel.findViewHolderForAdapterPosition(2)!!.itemView)
            assertEquals(MatchesActivity2::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
    }

    // The tab titles carry the listing counts the count batch brought; picking a tab shows its list.
    @Test
    fun matchesTabShowsListCountsAndSwitchesLists() {
        Host.signIn(backend)
        openMatchesTab { activity ->
            val counts = listOf("New Matches (4)", "My Matches (12)", "Near Me (5)")
            repeat(10) { if (!tabTitles(activity).containsAll(counts)) Host.settle(1000) } // the count batch's answer
            val titles = tabTitles(activity)
            assertTrue(titles.toString(), titles.containsAll(counts))
            assertTrue(titles.toString(), "Shortlisted" in titles)

            val tabs = container(activity).binding.tabLayout
            tabs.getTabAt(titles.indexOf("Shortlisted"))!!.select()
            Host.settle(2000)
            assertEquals(1, backend.callsTo("/api/profiles/ZLV1001/lists/shortlisted").size)
            assertEquals("shortlisted", currentList(activity).arguments?.getString("profile_type"))
        }
    }

    // My Matches shows a card per profile of the first page, each with its photo, name and
    // details in view, and a free member gets the upgrade banner.
    @Test
    fun myMatchesListShowsCardsAndUpgradeBanner() {
        Host.signIn(backend)
        openMatchesTab { activity ->
            val card = Host.viewsOf(recyclerOf(currentList(activity)), ProfileCardView2::class.java).first()
            assertEquals("Arjun", Host.assertShown(card.binding.tvName).text.toString())
            assertEquals("Hyderabad", Host.assertShown(card.binding.tvLocation).text.toString())
            assertTrue(Host.assertShown(card.binding.ivProfilePhoto).drawable is android.graphics.drawable.BitmapDrawable)
            Host.assertShown(card.binding.relationshipView.findViewById<View>(R.id.btn_connect))
            val items = itemsOf(currentList(activity))
            assertEquals(10, items.filterIsInstance<ProfileId>().size)
            assertTrue(backend.state.listing("matches").map { ProfileId(it.id) }.containsAll(items.filterIsInstance<ProfileId>()))
            assertTrue(items[3] is UpgradeBannerData)
        }
    }

    // The list's gate: a premium member's list has no upgrade banner.
    @Test
    fun premiumMemberGetsNoUpgradeBanner() {
        makePremium()
        openMatchesTab { activity ->
            val items = itemsOf(currentList(activity))
            assertEquals(10, items.filterIsInstance<ProfileId>().size)
            assertFalse(items.any { it is UpgradeBannerData })
        }
    }

    // An empty list: an empty listing says so; a free member still gets the upgrade banner. Paging:
    // scrolling to the end of My Matches asks for the next page.
    @Test
    fun emptyListSaysSoAndScrollingLoadsTheNextPage() {
        Host.signIn(backend)
        openMatchesTab { activity ->
            val recycler = recyclerOf(currentList(activity))
            recycler.scrollToPosition(recycler.adapter!!.itemCount - 1)
            Host.settle(2000)
            assertEquals(12, itemsOf(currentList(activity)).filterIsInstance<ProfileId>().size)

            val titles = tabTitles(activity)
            container(activity).binding.tabLayout.getTabAt(titles.indexOf("Shortlisted"))!!.select()
            Host.settle(2000)
            val shortlisted = currentList(activity)
            assertEquals(listOf<ListItem>(UpgradeBannerData()), itemsOf(shortlisted))
            assertTrue(Host.textsOf(shortlisted.requireView()).contains("There are no matches in this section"))
        }
    }

    // Error path: a listing the stand-in refuses (another account's) shows the app's label for the
    // refusal instead of cards.
    @Test
    fun refusedListShowsTheLabelOfTheRefusal() {
        backend.state.errorLabels += mapOf("shortcode" to "unauth_user", "membership" to "",
            "header" to "Session ended", "message" to "Please log in again to see your matches")
        backend.state.profiles.take(2).forEach { it.shortlisted = true }
        Host.signIn(backend)
        openMatchesTab { activity ->
            val prefs = AppPreferenceHelper.getInstance(RuntimeEnvironment.getApplication())
            prefs.memberInfo = prefs.memberInfo.copy(memberLogin = "ZLV9999")
            val titles = tabTitles(activity)
            container(activity).binding.tabLayout.getTabAt(titles.indexOf("Shortlisted (2)"))!!.select()
            settleUntil { backend.callsTo("/api/error-labels").isNotEmpty() }
            val shortlisted = currentList(activity)
            assertTrue(Host.textsOf(shortlisted.requireView()).contains("Session ended\nPlease log in again to see your matches"))
            assertFalse(itemsOf(shortlisted).any { it is ProfileId })
        }
    }

    // The counts follow the member's listings: shortlisted profiles count, and profiles the
    // member has opened leave the unviewed recent-visitor count of More Matches.
    @Test
    fun tabCountsFollowTheListings() {
        Host.signIn(backend)
        backend.state.profiles.take(2).forEach { it.shortlisted = true }
        backend.state.viewed += backend.state.listing("recent_visitors").first().id
        openMatchesTab { activity ->
            val expected = listOf("Shortlisted (2)", "More Matches (2)")
            repeat(3) { if (!tabTitles(activity).containsAll(expected)) Host.settle() } // the count batch's answer
            val titles = tabTitles(activity)
            assertTrue(titles.toString(), titles.containsAll(expected))
        }
    }

    // The full-screen list names its count in the toolbar.
    @Test
    fun seeAllShowsTheListWithItsCountInTheToolbar() {
        Host.signIn(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), MatchesActivity2::class.java)
            .putExtra("profile_type", "near_me").putExtra("from_listing", true)
        Robolectric.buildActivity(MatchesActivity2::class.java, intent).setup().use { controller ->
            Host.settle(3000)
            val activity = controller.get()
            assertEquals("(5 Profiles)", activity.supportActionBar?.subtitle)
            assertEquals(1, backend.callsTo("/api/profiles/ZLV1001/lists/near_me").size)
        }
    }

    // Switching most-preferred on reaches the stand-in, and back returns the new search key.
    @Test
    fun mostPreferredToggleReturnsTheUpdatedSearchKey() {
        Host.signIn(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreMatchesToggleActivity::class.java)
            .putExtra("original_search_key", "preferred")
        Robolectric.buildActivity(MoreMatchesToggleActivity::class.java, intent).setup().use { controller ->
            Host.settle(1000)
            val activity = controller.get()
            Host.tap(activity.binding.toggleContainer)
            settleUntil { activity.pageRepo.getPagingDataForPage(ProfileTypeConstants.matches, 0)?.pageKey != null }
            assertEquals(1, backend.callsTo("/api/preferences/.*/most-preferred").size)
            assertTrue(backend.state.mostPreferred)
            activity.onBackPressed()
            val result = shadowOf(activity)
            assertEquals(313, result.resultCode)
            assertEquals("most_preferred", result.resultIntent.getStringExtra("updated_search_key"))
        }
    }

    // Leaving without a change of the matches key returns no result.
    @Test
    fun mostPreferredToggleLeftUnchangedReturnsNoResult() {
        Host.signIn(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreMatchesToggleActivity::class.java)
        Robolectric.buildActivity(MoreMatchesToggleActivity::class.java, intent).setup().use { controller ->
            Host.settle(1000)
            controller.get().onBackPressed()
            assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(controller.get()).resultCode)
            assertTrue(backend.callsTo("/api/preferences/.*/most-preferred").isEmpty())
        }
    }

    private fun ProfileCardView2.click(id: Int) = Host.tap(binding.root.findViewById<View>(id)).also { Host.settle() }

    // A card's Connect reaches the stand-in, and the card's bar follows to the contacted scene.
    @Test
    fun connectFromACardReachesTheStandInAndTheCardFollows() {
        Host.signIn(backend)
        Host.openList("near_me") { _, cards ->
            val card = cards().getValue("ZLV2003")
            assertTrue(Host.textsOf(card).contains("Kiran"))
            card.click(R.id.btn_connect)
            assertEquals(listOf(SentAction("ZLV2003", "connect", null)), backend.state.actions)
            assertTrue(Host.textsOf(cards().getValue("ZLV2003").binding.relationshipView).contains("Upgrade"))
        }
    }

    // The card's banners and relationship bar: a declined profile's card says so; a profile that contacted the
    // member is accepted from its card.
    @Test
    fun cardsShowTheirStatusAndAcceptFromTheCard() {
        Host.signIn(backend)
        backend.state.profiles.first { it.id == "ZLV2003" }.contactStatus = "member_declined"
        backend.state.profiles.first { it.id == "ZLV2004" }.contactStatus = "profile_contacted"
        Host.openList("near_me") { _, cards ->
            val declined = cards().getValue("ZLV2003")
            assertTrue(Host.textsOf(Host.assertShown(declined.binding.statusBannerContainer)).any { it.startsWith("You declined") })
            cards().getValue("ZLV2004").click(R.id.btn_accept)
            assertEquals(listOf(SentAction("ZLV2004", "accept", null)), backend.state.actions)
        }
    }

    // The card's private chat: the card of a match who accepted the member's interest opens their chat.
    @Test
    fun acceptedMatchCardOpensThePrivateChat() {
        Host.signIn(backend)
        backend.state.profiles.first { it.id == "ZLV2003" }.contactStatus = "member_accepted"
        Host.openList("near_me") { activity, cards ->
            cards().getValue("ZLV2003").click(R.id.btn_chat)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(PrivateChatActivity::class.java.name, started.component?.className)
            assertEquals("ZLV2003", started.getStringExtra("memberlogin"))
        }
    }

    // The card's verification: a verified profile's card has the green badge, whose tap lists the verified proofs.
    @Test
    fun verifiedCardBadgeListsTheProofs() {
        Host.signIn(backend)
        backend.state.profiles.first { it.id == "ZLV2003" }.verifiedProofs = listOf("Phone number", "Government ID")
        Host.openList("near_me") { _, cards ->
            assertEquals(View.GONE, cards().getValue("ZLV2004").binding.ivVerification.visibility)
            val badge = Host.assertShown(cards().getValue("ZLV2003").binding.ivVerification)
            assertEquals(0xFF43A047.toInt(), (badge.drawable as GradientDrawable).color!!.defaultColor)
            cards().getValue("ZLV2003").click(R.id.iv_verification)
            val tooltip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            assertTrue(Host.textsOf(tooltip).containsAll(listOf("Phone number", "Government ID")))
        }
    }

    // A card without a photo says so, and one whose photos only premium members see says that.
    @Test
    fun cardsShowTheirPhotoLayers() {
        Host.signIn(backend)
        backend.state.profiles.first { it.id == "ZLV2003" }.photosForPremiumOnly = true
        Host.openList("near_me") { _, cards ->
            assertTrue(Host.textsOf(Host.assertShown(cards().getValue("ZLV2004").binding.photoRequestContainer)).contains("Photo not added"))
            assertTrue(Host.textsOf(Host.assertShown(cards().getValue("ZLV2003").binding.photoRequestContainer)).any { it.startsWith("Kiran has made his photos visible to Premium members only") })
        }
    }

    // The profile menu on the card: the card's options open the profile menu, whose shortlist reaches the stand-in.
    @Test
    fun cardOptionsShortlistTheProfile() {
        Host.signIn(backend)
        // The member's default shortlist, which the app reads and nothing in the tree stores.
        PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setPreference("default_shortlist_id", "shortlist")
        Host.openList("near_me") { activity, cards ->
            cards().getValue("ZLV2003").click(R.id.tag_view)
            Host.choose(activity.supportFragmentManager.fragments.filterIsInstance<ProfileOptionBottomSheet>().single(), "shortlist")
            Host.settle()
            assertTrue(backend.state.profiles.first { it.id == "ZLV2003" }.shortlisted)
        }
    }

    // A10 on the cards: in the gated bucket a free member's recent visitors are covered, and the
    // cover's Upgrade opens the plans for that profile.
    @Test
    fun gatedVisitorCardsAreCoveredAndTheirUpgradeOpensPlans() {
        backend.state.experiments["rvGating"] = "B"
        AppPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).experimentInfo = ExperimentInfo(rvGating = "B")
        Host.signIn(backend)
        Host.openList("recent_visitors") { activity, cards ->
            val card = cards().values.first()
            assertEquals(View.VISIBLE, card.binding.flRvGatedLayer.visibility)
            Host.tap(card.binding.flRvGatedLayer.findViewById<View>(R.id.btn_upgrade))
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(PaymentPlansActivity::class.java.name, started.component?.className)
            assertEquals(card.currentProfile.id, started.getStringExtra("profileId"))
        }
    }
}

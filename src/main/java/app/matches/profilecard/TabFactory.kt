/*
 * Builds the ProfileListTab list for a top-level TAB. Each entry pairs a lazy fragment factory
 * with a title, profile-type keys and optional arguments. Titles come from TitleMapper keyed by
 * ProfileTypeConstants, apart from fixed strings such as Search, More Matches, Chats and Meets.
 * Which inbox tabs appear, and what goes into their bundles, is fixed by preferences and
 * experiment checks read while getTabs builds the list. The choice between the DR fragment
 * variants and between the inbox V1 and V2 fragments is made later, each time a fragmentCreator
 * lambda runs.
 */
package app.matches.profilecard

import javax.inject.Inject
import javax.inject.Named
import android.os.Bundle
import app.inbox.InboxDesignCase
import app.inbox.switcher.ItsAMatchBucketChecker
import titles.TitleMapper
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.advanced_search.presentationLayer.ui.AdvancedSearchFragment
import com.zalvara.android.feature.chat.presentation.active_chat.fragment.ActiveChatFragment
import com.zalvara.android.ui.chat.meet_tab.MeetsFragment
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign.DRRedesignFragment
import com.zalvara.android.ui.daily_recommendations.dr_with_mvvm.redesign_multi_type.DRRedesignMultiTypeFragment
import com.zalvara.android.ui.inbox.phonebook.PhoneBookFragment
import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.received.revamp.v1.MultiInboxListingFragment
import com.zalvara.android.ui.inbox.received.revamp.v2.MultiInboxListingFragmentV2
import com.zalvara.android.ui.inbox.received.switcher.SwitcherListingStackFragment
import com.zalvara.android.ui.inbox.request.RequestInboxFragment
import com.zalvara.android.ui.matches.more.MoreMatchesFragment
import com.zalvara.android.ui.matches.revamp.MatchesFragment2
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.constants.AppConstants
import usecase.FilterInInboxUseCase

/**
 * The injector supplies every dependency. The ExperimentBucket used here is the one bound under
 * the drPhotoUpload name.
 */
class TabFactory @Inject constructor(
    private val titleMapper: TitleMapper,
    private val prefs: AppPreferenceHelper,
    private val preferenceUtil: PreferenceUtil,
    private val inboxListingQRSwitcherUseCase: ItsAMatchBucketChecker,
    private val inboxDesignCase: InboxDesignCase,
    private val inboxFiltersCase: FilterInInboxUseCase,
    @Named("drPhotoUpload") private val drPhotoUploadExp: ExperimentBucket,
) {

    //create DR fragments
    private fun createRenvaNiaFragment(): DRRedesignFragment {
        // Only bucket B gets the multi-type fragment, and any other bucket gets the plain
        // redesign. The declared return type shows that the multi-type fragment is a
        // DRRedesignFragment.
        if (drPhotoUploadExp == ExperimentBucket.B) {
            return DRRedesignMultiTypeFragment()
        }
        return DRRedesignFragment()
    }

    private fun createInboxListingFragment(): MultiInboxListingFragment {
        // This is checked on each call from a creator lambda, not when the tab list is built.
        // Variant B gets V2, which the return type shows is a MultiInboxListingFragment.
        if (inboxDesignCase.isVariantB()) {
            return MultiInboxListingFragmentV2()
        }
        return MultiInboxListingFragment()
    }

    /**
     * Only MATCHES, INVITATIONS and CHAT have tabs; any other TAB gives an empty list. Each
     * fragmentCreator makes a new fragment on every call.
     */
    fun getTabs(tab: TAB): List<ProfileListTab> {
        return when (tab) {
            // There are eight tabs in a fixed order, with Search first. MatchesFragment2 backs
            // four tabs, and only their profileTypeKey tells them apart. The two
            // MoreMatchesFragment tabs take no profileTypeKey and instead pass three
            // childProfileTypeKeys each.
            TAB.MATCHES -> listOf(
                ProfileListTab(
                    fragmentCreator = { AdvancedSearchFragment() },
                    title = "Search",
                ),
                ProfileListTab(
                    fragmentCreator = { MatchesFragment2() },
                    profileTypeKey = ProfileTypeConstants.recently_joined,
                    title = titleMapper.getTitle(ProfileTypeConstants.recently_joined),
                ),
                ProfileListTab(
                    fragmentCreator = { createRenvaNiaFragment() },
                    profileTypeKey = ProfileTypeConstants.daily_recommendations,
                    title = titleMapper.getTitle(ProfileTypeConstants.daily_recommendations),
                ),
                ProfileListTab(
                    fragmentCreator = { MatchesFragment2() },
                    profileTypeKey = ProfileTypeConstants.matches,
                    title = titleMapper.getTitle(ProfileTypeConstants.matches),
                ),
                ProfileListTab(
                    fragmentCreator = { MatchesFragment2() },
                    profileTypeKey = ProfileTypeConstants.near_me,
                    title = titleMapper.getTitle(ProfileTypeConstants.near_me),
                ),
                ProfileListTab(
                    fragmentCreator = { MoreMatchesFragment() },
                    childProfileTypeKeys = listOf(
                        ProfileTypeConstants.recent_visitors,
                        ProfileTypeConstants.broader,
                        ProfileTypeConstants.reverse,
                    ),
                    title = "More Matches",
                ),
                ProfileListTab(
                    fragmentCreator = { MatchesFragment2() },
                    profileTypeKey = ProfileTypeConstants.shortlisted,
                    title = titleMapper.getTitle(ProfileTypeConstants.shortlisted),
                ),
                ProfileListTab(
                    fragmentCreator = { MoreMatchesFragment() },
                    childProfileTypeKeys = listOf(
                        ProfileTypeConstants.recently_viewed,
                        ProfileTypeConstants.ignored,
                        ProfileTypeConstants.blocked,
                    ),
                    title = "Recently Viewed",
                ),
            )

            TAB.INVITATIONS -> {
                // premiumStatus is compared as a string, and only the exact text "true" counts as
                // premium. A null value, "false" or "TRUE" all mean not premium.
                val isPremium = "true" == prefs.memberInfo.premiumStatus
                val isRenewPremium = preferenceUtil.getBooleanPreference("is_renew_membership")
                val hiddenInbox = prefs.hiddenStatus()

                // The switcher needs both a blank hiddenStatus and bucket B. Any non-blank
                // hiddenStatus forces the regular listing tab, whatever the bucket.
                val enableQrswitcher = hiddenInbox.isBlank() && inboxListingQRSwitcherUseCase.isBucketB()
                // The phone book tab is left out for members that are neither premium nor renewing
                listOfNotNull(
                    if(enableQrswitcher){
                        // The switcher variant covers only received_inbox. It has no filtered-out
                        // sub-list and sets no selectedInboxScreen.
                        ProfileListTab(
                            fragmentCreator = { SwitcherListingStackFragment.newInstance() },
                            childProfileTypeKeys = listOf(ProfileTypeConstants.received_inbox),
                            title = titleMapper.getTitle(ProfileTypeConstants.received_inbox),
                        )
                    } else {
                        // The regular received tab pairs the received inbox with its filtered-out
                        // list and opens on the RECEIVED screen.
                        ProfileListTab(
                            fragmentCreator = { createInboxListingFragment() },
                            childProfileTypeKeys = listOf(
                                ProfileTypeConstants.received_inbox,
                                ProfileTypeConstants.received_filtered_out
                            ),
                            title = titleMapper.getTitle(ProfileTypeConstants.received_inbox),
                            selectedInboxScreen = INBOX_SCREEN.RECEIVED,
                        )

                    } ,
                    ProfileListTab(
                        fragmentCreator = { createInboxListingFragment() },
                        childProfileTypeKeys = listOf(ProfileTypeConstants.accepted_inbox),
                        title = titleMapper.getTitle(ProfileTypeConstants.accepted_inbox),
                        selectedInboxScreen = INBOX_SCREEN.ACCEPTED,
                    ),
                    ProfileListTab(
                        fragmentCreator = { createInboxListingFragment() },
                        childProfileTypeKeys = listOf(ProfileTypeConstants.sent_inbox),
                        title = titleMapper.getTitle(ProfileTypeConstants.sent_inbox),
                        isSelected = false,
                        selectedInboxScreen = INBOX_SCREEN.SENT,
                        bundle = Bundle().apply {
                            // The flag is read when getTabs builds this bundle. The key is put
                            // only when the flag is enabled, so a missing key means no sticky
                            // header. The value stored is the name of the appbar constant of
                            // InboxListingHeaderMode.
                            if(inboxFiltersCase.isStickyHeaderEnabled()) {
                                putString(
                                    "inbox_enable_stickey_headers",
                                    MultiInboxListingFragmentV2.InboxListingHeaderMode.appbar.name
                                )
                            }
                        },
                    ),
                    if (isPremium || isRenewPremium) {
                        // For example, a member whose premiumStatus is "false" but whose
                        // is_renew_membership is true still gets this tab, for six inbox tabs in
                        // all. With both false, the null below is dropped by listOfNotNull and
                        // five tabs remain.
                        ProfileListTab(
                            fragmentCreator = { PhoneBookFragment() },
                            profileTypeKey = ProfileTypeConstants.inbox_phone_book,
                            title = titleMapper.getTitle(ProfileTypeConstants.inbox_phone_book),
                            isSelected = false,
                        )
                    } else {
                        null
                    },
                    ProfileListTab(
                        fragmentCreator = { RequestInboxFragment() },
                        profileTypeKey = ProfileTypeConstants.request_inbox,
                        title = titleMapper.getTitle(ProfileTypeConstants.request_inbox),
                        isSelected = false,
                        bundle = Bundle().apply {
                            // This passes the ordinal of REQUEST in PANEL_ITEMS as an int, so
                            // reordering that enum changes the number stored here.
                            putInt(
                                "source",
                                AppConstants.PANEL_ITEMS.REQUEST.ordinal
                            )
                        },
                    ),
                    ProfileListTab(
                        fragmentCreator = { createInboxListingFragment() },
                        childProfileTypeKeys = listOf(ProfileTypeConstants.deleted_inbox),
                        title = titleMapper.getTitle(ProfileTypeConstants.deleted_inbox),
                        isSelected = false,
                        selectedInboxScreen = INBOX_SCREEN.DELETED,
                        bundle = Bundle().apply {
                            // The deleted tab follows the same sticky-header rule as the sent tab.
                            // The received and accepted tabs carry no such bundle entry.
                            if(inboxFiltersCase.isStickyHeaderEnabled()) {
                                putString(
                                    "inbox_enable_stickey_headers",
                                    MultiInboxListingFragmentV2.InboxListingHeaderMode.appbar.name
                                )
                            }
                        },
                    )
                )
            }

            // The Chats tab: the conversations, and the Meets tab (call logs, members online for calls).
            TAB.CHAT -> listOf(
                ProfileListTab(fragmentCreator = { ActiveChatFragment() }, title = "Chats", isSelected = false),
                ProfileListTab(fragmentCreator = { MeetsFragment() }, title = "Meets", isSelected = false),
            )

            else -> emptyList()
        }
    }

}

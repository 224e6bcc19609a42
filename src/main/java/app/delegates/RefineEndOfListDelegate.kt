/*
 * Builds the delegate for the footer row shown after a refined requests list has been scrolled to
 * its end. It handles EndOfRefinedListItem entries and creates the view binding and lazy pronoun
 * once in the outer block. On each bind it sets a message chosen by the item's listing type and
 * points the button at loadDefaultListing.
 */
package app.delegates

import delegatedsl.LayoutContainerListDelegate
import android.view.LayoutInflater
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.telishaadi.android.R
import databinding.RefineEndOfListBinding
import items.ListItem

/**
 * Takes the same arguments as createEmptyRequestsDelegate and maps the same eleven constants. Here
 * the text reports that a filtered list has ended, not that it is empty. memberGender affects only
 * three messages.
 */
fun createRefineEndOfListDelegate(
        memberGender: GenderEnum,
        loadDefaultListing: () -> Unit
): AdapterDelegate<List<ListItem>> =
        LayoutContainerListDelegate<EndOfRefinedListItem, ListItem>(
                layout = R.layout.layout_end_of_refine_list_inbox,
                matcher = RefineEndOfListMatcher,
                onBind = {
                    val binding: RefineEndOfListBinding = RefineEndOfListBinding.bind(itemView)
                    // Pronoun of the other side: the opposite of the member's own gender
                    val pronoun = lazy { if (memberGender === GenderEnum.MALE) "Her" else "Him" }
                    bind {
                        // The key is item.refineOption.listingType, and unlisted constants
                        // give empty text. The first three messages are inline strings; the rest
                        // come from string resources.
                        binding.messageText.text =
                                when (item.refineOption.listingType) {
                                    ProfileTypeConstants.received_online -> "You’ve viewed all Requests from \nMembers online now"
                                    ProfileTypeConstants.received_with_photo -> "You’ve viewed all Requests from \nMembers with Photos"
                                    ProfileTypeConstants.received_phone_verified -> "You’ve viewed all Requests from \nPhone verified Members"
                                    ProfileTypeConstants.received_matching -> getString(R.string.viewed_all_most_relevant_requests)
                                    ProfileTypeConstants.received_filtered_out -> getString(R.string.viewed_all_requests_from_filtered_out_members)
                                    ProfileTypeConstants.received_premium -> getString(R.string.viewed_all_requests_from_premium_members)
                                    // The pronoun is passed as a format argument to the string
                                    // resource. Example: any memberGender other than MALE yields
                                    // "Him" in the resource's placeholder. The lazy value is
                                    // computed only when one of the three pronoun branches is hit.
                                    ProfileTypeConstants.sent_viewed_by_profile -> getString(R.string.viewed_all_viewed_by_him_her_requests, pronoun.value)
                                    ProfileTypeConstants.sent_unviewed_by_profile -> getString(R.string.viewed_all_not_viewed_by_him_her_requests, pronoun.value)
                                    ProfileTypeConstants.deleted_by_member -> getString(R.string.viewed_all_deleted_by_me_requests)
                                    ProfileTypeConstants.deleted_by_profile -> getString(R.string.viewed_all_deleted_by_him_her_requests, pronoun.value)
                                    ProfileTypeConstants.deleted -> getString(R.string.viewed_all_deleted_requests)
                                    else -> ""
                                }
                        // Calling this again on rebind replaces the previous listener, so one tap
                        // triggers loadDefaultListing exactly once.
                        binding.defaultListingButton.setOnClickListener { loadDefaultListing() }
                    }
                },
                inflater = { parent, layout -> LayoutInflater.from(parent.context).inflate(layout, parent, false) }
        )

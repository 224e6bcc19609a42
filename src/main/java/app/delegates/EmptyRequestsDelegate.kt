/*
 * Builds the adapter delegate for the row shown when a refined requests list has no entries. It
 * handles only EmptyRefineCaseData items (through EmptyRequestsMatcher) and inflates
 * layout_refine_empty_requests without attaching it to the parent. The outer block creates the
 * view binding and the lazy pronoun. The code inside bind sets the background, picks the message
 * from the item's profileTypeConstant and wires the button to loadDefaultListing.
 */
package app.delegates

import delegatedsl.LayoutContainerListDelegate
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.telishaadi.android.R
import databinding.EmptyRequestsBinding
import items.ListItem

/**
 * memberGender only decides the pronoun used in the three messages about the other profile.
 * loadDefaultListing is never called during binding, only when the user taps defaultListingButton.
 * Both values are fixed for the life of the delegate.
 */
fun createEmptyRequestsDelegate(
        memberGender: GenderEnum,
        loadDefaultListing: () -> Unit
): AdapterDelegate<List<ListItem>> =
        LayoutContainerListDelegate<EmptyRefineCaseData, ListItem>(
                layout = R.layout.layout_refine_empty_requests,
                matcher = EmptyRequestsMatcher,
                onBind = {
                    val binding: EmptyRequestsBinding =
                            EmptyRequestsBinding.bind(this.itemView)
                    // Pronoun of the other side: the opposite of the member's own gender
                    val yourGenderPronoun =
                            lazy { if (memberGender === GenderEnum.MALE) "Her" else "Him" }

                    bind {
                        // The white comes from the `in`.dortarix.hypersdk R class, not the app's own
                        // resources. It is set again on every bind.
                        binding.container.setBackgroundColor(
                                ContextCompat.getColor(
                                        context,
                                        `in`.dortarix.hypersdk.R.color.white
                                )
                        )
                        // Each listed constant maps to an inline message. Example: a MALE member
                        // with sent_unviewed_by_profile sees "You do not have any Requests" and,
                        // on a second line, "Not Viewed by Her." The lazy pronoun is worked out
                        // only the first time one of the three pronoun branches is bound, and that
                        // holder then reuses it.
                        binding.messageText.text =
                                when (item.profileTypeConstant) {
                                    ProfileTypeConstants.received_online -> "You do not have any Requests\nfrom Members online now."

                                    ProfileTypeConstants.received_with_photo -> "You do not have any Requests\nfrom Members with Photos."

                                    ProfileTypeConstants.received_phone_verified -> "You do not have any Requests\nfrom Phone verified Members."

                                    ProfileTypeConstants.received_matching -> "You do not have any Requests\nMatching your Preferences."

                                    ProfileTypeConstants.received_filtered_out -> "You do not have any Requests\nfrom Filtered Out Members."

                                    ProfileTypeConstants.received_premium -> "You do not have any Requests\nfrom Premium Members."

                                    ProfileTypeConstants.sent_viewed_by_profile -> "You do not have any Requests\nViewed by ${yourGenderPronoun.value}."

                                    ProfileTypeConstants.sent_unviewed_by_profile -> "You do not have any Requests\nNot Viewed by ${yourGenderPronoun.value}."

                                    ProfileTypeConstants.deleted_by_member -> "You do not have any Requests\nDeclined/Cancelled by You."

                                    ProfileTypeConstants.deleted_by_profile -> "You do not have any Requests\nDeclined/Cancelled by ${yourGenderPronoun.value}."

                                    ProfileTypeConstants.deleted -> "You do not have any Deleted\nRequests."

                                    else -> ""
                                }
                        // setOnClickListener replaces any earlier listener, so rebinding a
                        // recycled view does not stack up calls to loadDefaultListing.
                        binding.defaultListingButton.setOnClickListener { loadDefaultListing() }
                    }
                },
                inflater = { parent, layout -> LayoutInflater.from(parent.context).inflate(layout, parent, false) }
        )

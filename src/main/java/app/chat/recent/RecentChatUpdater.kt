/*
 * Records an incoming chat message once and, for a new message, makes sure its sender has a
 * recent-chat listing. handleRequest looks the message up by id and does nothing if it is already
 * stored. Otherwise it saves the message, tells the app config repository that a recent chat was
 * added, and asks the listing repository for an existing recent_chat listing for that profile. If
 * there is none, it fetches profile data first: the chat filter status in bucket B, or the
 * CHAT-decorated profile resource otherwise. It then submits a recent_chat listing request.
 */
package app.chat.recent

import listing.ProfileListingRepository
import app.chat.block.ProfileViewModelContract
import listingmodel.RecentChatRequest
import chat.message.ChatRepository
import com.zalvara.android.repo.profile.decorators.DECORATOR
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import chatprofile.AppConfigRepository

class RecentChatUpdater(private val chatMessageRepository: ChatRepository,
                        private val chatProfileRepository: AppConfigRepository,
                        private val eltaLixRepository: ProfileListingRepository,
                        private val profileDetailRepo: ProfileViewModelContract,
                        private val recentChatUIExperiment: ExperimentBucket
) {

    fun handleRequest(requestDTO: RecentChatRequestDto) {
        val messageId = requestDTO.request.messageId
        val message = chatMessageRepository.getMessageById(messageId)
        // Only a message that is not stored yet adds the profile to recent chats
        message ?: run {
            val profileId = requestDTO.request.profileId
            chatMessageRepository.saveMessage(requestDTO.request)
            chatProfileRepository.onRecentChatAdded(profileId)
            val listing = eltaLixRepository.getListing(profileId, ProfileTypeConstants.recent_chat)
            listing ?: run {
                // Both branches submit the same request, and only the profile call made before it
                // differs.
                if(recentChatUIExperiment == ExperimentBucket.B){
                    profileDetailRepo.getChatFilterStatus(profileId)
                   val request=RecentChatRequest(ProfileTypeConstants.recent_chat.toString(),profileId)
                    eltaLixRepository.submitRequest(request)

                } else{
                    profileDetailRepo.getProfileResource(profileId, DECORATOR.CHAT)
                    val request=RecentChatRequest(ProfileTypeConstants.recent_chat.toString(),profileId)
                    eltaLixRepository.submitRequest(request)

                }

            }

        }
    }
}

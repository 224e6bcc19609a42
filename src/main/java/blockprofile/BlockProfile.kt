package blockprofile

import app.chat.dialog.EventJourney
import block.BlockProfileParams
import block.BlockProfileUseCase
import javax.inject.Inject

/** A profile to block from the chat window, with the screen's name and journey. */
data class BlockProfileInput(val profileId: String, val scname: String, val eventJourney: EventJourney)

/** Blocks the profile chatted with through the profile-option service. */
class BlockProfile @Inject constructor(private val useCase: BlockProfileUseCase) {

    fun execute(input: BlockProfileInput) =
        useCase.block(BlockProfileParams(input.profileId, input.scname, input.eventJourney))
}

package app.relationship.connect

import com.zalvara.android.data.preference.PremiumMessagePreferenceWriter
import com.zalvara.android.data.preference.PremiumMessageProvider
import javax.inject.Inject

/**
 * [ConnectActions] of a premium member: the connect carries their saved message draft (or the
 * standard one); once the member decides whether to send it, a declined draft is forgotten. A
 * message already given goes without a sheet; a saved draft is offered in the sheet that asks
 * whether it goes with the connect; otherwise the member writes the message, starting from the
 * standard text.
 */
class PremiumConnectLogic @Inject constructor(
    private val messageProvider: PremiumMessageProvider,
    private val messageWriter: PremiumMessagePreferenceWriter
) : ConnectActions {

    override fun createState(draftMessage: String): ConnectState = when {
        draftMessage.isNotBlank() -> DefaultConnectState(draftMessage)
        messageProvider.hasSavedConnectMessage() ->
            ConnectStateSheet3(EditDraftViewValues(prefillText = messageProvider.provideConnectMessage()))
        else -> ConnectStateRedesigned(EditDraftViewValues(message = messageProvider.provideConnectMessage()))
    }

    override suspend fun sendConnect(awaitUiMessageAck: Boolean) {
        if (!awaitUiMessageAck) clearDraft()
    }

    override fun clearDraft() {
        messageWriter.clearConnectMessage()
    }
}

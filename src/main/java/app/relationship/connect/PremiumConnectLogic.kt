package app.relationship.connect

import com.zalvara.android.data.preference.PremiumMessagePreferenceWriter
import com.zalvara.android.data.preference.PremiumMessageProvider
import javax.inject.Inject

/**
 * [ConnectActions] of a premium member: the connect carries their saved message draft (or the
 * standard one); once the member decides whether to send it, a declined draft is forgotten.
 */
class PremiumConnectLogic @Inject constructor(
    private val messageProvider: PremiumMessageProvider,
    private val messageWriter: PremiumMessagePreferenceWriter
) : ConnectActions {

    override fun createState(draftMessage: String): ConnectState =
        DefaultConnectState(draftMessage.ifBlank { messageProvider.provideConnectMessage() })

    override suspend fun sendConnect(awaitUiMessageAck: Boolean) {
        if (!awaitUiMessageAck) clearDraft()
    }

    override fun clearDraft() {
        messageWriter.clearConnectMessage()
    }
}

/*
 * Sends a chat code to a recipient as a special message through the shared ConnectionManager
 * instance, tagging it with the member login read from preferences.
 */
package chat.special

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getMemberLogin
import com.zalvara.android.ui.chat.chat.data.connection.ConnectionManager
import java.util.UUID

class SpecialMessageSender(private val preferenceHelper: IPreferenceHelper) :MessageSender{

     override fun send(requestDTO: ChatCodePacket){
        // A new random id is made on every call, so sending the same packet twice gives two
        // distinct message ids.
        val uniqueMessageId = UUID.randomUUID().toString()
        ConnectionManager.getInstance().sendSpecialMessage(
            requestDTO.recipientId,
            uniqueMessageId,
            preferenceHelper.getMemberLogin(),
            requestDTO.recipientId, requestDTO.chatCode.code)
    }
}

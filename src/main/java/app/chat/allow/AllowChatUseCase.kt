/*
 * Asks the chat-permission API about a request id and maps the answer to a ChatAllowResult. check
 * calls the API synchronously and reads a successful response with data by its code: the upgrade
 * code yields ShowUpgradeNow, and otherwise isAllowed chooses Allowed or NotAllowed. A failed call
 * or missing data yields Unresolved, which callers can tell apart from an explicit denial.
 */
package app.chat.allow

import com.melvozo.helpers.arch.Status
import com.zalvara.android.feature.chat.usecase.allow_chat_api.AllowChatApi
import com.zalvara.android.feature.chat.usecase.allow_chat_api.AllowChatApiRequest
import com.zalvara.android.utils.constants.AppConstants

class AllowChatUseCase(
    private val allowChatApi: AllowChatApi
) : ChatAllowGate {

    override fun check(requestDTO: AllowChatRequest): ChatAllowResult {
        val resource = allowChatApi.allowChat(AllowChatApiRequest(requestDTO.id))
        if (resource.status == Status.SUCCESS && resource.data != null) {
            val data = resource.data
            val isAllowed = isAllowed(data.code, data.isAllowed)
            // The upgrade code is tested before the computed isAllowed value is used.
            return if (data.code == AppConstants.UPGRADE_CODE) {
                ShowUpgradeNow(data.code)
            } else if (isAllowed){
                Allowed(data.code)
            }else{
                NotAllowed(data.code)
            }

        }else{
            return Unresolved

        }
    }

    // "105" defers to the server's flag; the listed denial codes block, any other code allows
    private fun isAllowed(code: String, isAllowed: Boolean): Boolean {
        // These codes pass before the when is reached, so "200" gives Allowed whatever the server
        // flag says.
        if (code == "156" || code.equals(AppConstants.CHAT_ERROR3, ignoreCase = true) || code == "200") return true
        return when (code) {
            "105" -> isAllowed
            AppConstants.UNAUTH_USER,
            AppConstants.UPGRADE_CODE,
            "153",
            "154",
            "157",
            "161",
            "162",
            "151",
            "157",
            "152" -> false

            else -> true
        }
    }
}

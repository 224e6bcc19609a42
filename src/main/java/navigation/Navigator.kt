package navigation

import android.content.Context
import android.content.Intent
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.utils.extensions.toBundle

/**
 * Opens the private chat screen. The chat is given either as chat extras (pairs of extra name and
 * value, e.g. memberlogin and display_name, or maps of them) or as profile ids.
 */
object Navigator {

    /** Opens the chat for [chat]; [isMember] tells the chat it was opened by the member. */
    @JvmStatic
    fun openChat(context: Context, chat: List<Any?>, isMember: Boolean) {
        val extras = LinkedHashMap<String, Any?>()
        chat.forEach { item ->
            when (item) {
                is Pair<*, *> -> (item.first as? String)?.let { extras[it] = item.second }
                is Map.Entry<*, *> -> (item.key as? String)?.let { extras[it] = item.value }
                is Map<*, *> -> item.forEach { (key, value) -> (key as? String)?.let { extras[it] = value } }
                is String -> if (!extras.containsKey("memberlogin")) extras["memberlogin"] = item
            }
        }
        extras["is_member"] = isMember
        val intent = Intent(context, PrivateChatActivity::class.java).putExtras(extras.toBundle())
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Same as [openChat]. */
    @JvmStatic
    fun showChat(context: Context, chat: List<Any?>, isMember: Boolean) = openChat(context, chat, isMember)

    /** Same as [openChat]. */
    @JvmStatic
    fun openList(context: Context, chat: List<Any?>, isMember: Boolean) = openChat(context, chat, isMember)

    /** Same as [openChat]. */
    @JvmStatic
    fun navigate(context: Context, chat: List<Any?>, isMember: Boolean) = openChat(context, chat, isMember)
}

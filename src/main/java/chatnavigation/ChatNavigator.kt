package chatnavigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvara.android.ui.chat.member_chat.PrivateChatActivity
import com.zalvara.android.ui.profile.detail.data.GenderEnum

/**
 * Opens the private chat with a profile, with its photo and gender for the chat header and the
 * arguments made by [ChatArgsFactory].
 */
object ChatNavigator {

    @JvmStatic
    fun openChat(context: Context, imagePath: String?, gender: GenderEnum, args: Bundle) {
        val intent = Intent(context, PrivateChatActivity::class.java)
            .putExtras(args)
            .putExtra("ImagePathForChat", imagePath)
            .putExtra("gender", gender.name)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

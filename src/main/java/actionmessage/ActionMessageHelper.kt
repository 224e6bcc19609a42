package actionmessage

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Shows the message of a profile action (connect sent, accepted...) after a short delay, so it
 * appears once the pager has moved on.
 */
object ActionMessageHelper {

    /**
     * Shows [message] after [delayMs] milliseconds. [message] is the text itself, or an action
     * message object whose message text is read from its getMessage().
     */
    @JvmStatic
    fun show(context: Context?, message: Any?, delayMs: Int) {
        val appContext = context?.applicationContext ?: return
        val text = when (message) {
            null -> null
            is CharSequence -> message.toString()
            else -> message.javaClass.methods.firstOrNull { it.name == "getMessage" && it.parameterCount == 0 }
                ?.let { runCatching { it.invoke(message)?.toString() }.getOrNull() }
        }
        if (text.isNullOrBlank()) return
        Handler(Looper.getMainLooper()).postDelayed({
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show()
        }, delayMs.toLong())
    }
}

/*
 * Turns an event of any type into text and, when there is some, shows it as a short toast on the
 * main looper after a delay. dispatch is the entry point and messageOf does the conversion.
 */
package actionevent

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zalvara.android.data.retrofitwrapper.Resource

/**
 * Shows the confirmation of a relationship action once the pager has scrolled on: the event's
 * message, after [delayMs] milliseconds.
 */
object ActionEventDispatcher {

    @JvmStatic
    fun dispatch(context: Context?, event: Any?, delayMs: Int) {
        // A null context stops here. Otherwise only the application context is kept, so the
        // delayed toast holds no screen's context.
        val appContext = context?.applicationContext ?: return
        val message = messageOf(event)
        // A null or blank message posts nothing at all.
        if (message.isNullOrBlank()) return
        Handler(Looper.getMainLooper()).postDelayed({
            Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show()
        }, delayMs.toLong())
    }

    /**
     * A CharSequence is used as is and a Resource gives its message. Anything else is read through
     * a public no-argument getMessage, kept only when it returns a String; a missing method or a
     * failed call gives null.
     */
    private fun messageOf(event: Any?): String? = when (event) {
        null -> null
        is CharSequence -> event.toString()
        is Resource<*> -> event.message
        else -> event.javaClass.methods.firstOrNull { it.name == "getMessage" && it.parameterCount == 0 }
            ?.let { runCatching { it.invoke(event) as? String }.getOrNull() }
    }
}

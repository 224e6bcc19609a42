package alerts

import android.content.Context
import android.widget.Toast

/** Tells the member that something failed, with [message] (nothing without a context or a message). */
fun showErrorMessage(context: Context?, message: String?) {
    if (context != null && !message.isNullOrBlank()) Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

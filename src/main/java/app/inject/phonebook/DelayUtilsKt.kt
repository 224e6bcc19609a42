/*
 * Runs func once on the calling thread's Looper after delay milliseconds.
 */
package app.inject.phonebook

import android.os.Handler

fun runDelayed(delay: Long, func: () -> Unit) {
    Handler().postDelayed({ func() }, delay)
}

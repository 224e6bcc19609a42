/*
 * Subclasses the AndroidX notification builder, passing a context and channel id straight through
 * to it.
 */
package app.notify

import android.content.Context
import androidx.core.app.NotificationCompat

internal class ChannelBuilder(context: Context, channel: String): NotificationCompat.Builder(context, channel)

package context

import android.content.Context

/** Holds the application's context for the VoIP SDK (VoxSdkFactory hands it on). */
class ContextHolder(val context: Context)

package initializer

import android.content.Context

/**
 * Keeps the application context for helpers that run outside an activity (photo upload and
 * image helpers). Creating one records the context; the last one created wins.
 */
class ContextInitializer(context: Context) {

    init {
        appContext = context.applicationContext
    }

    companion object {
        /** The recorded application context, null until a [ContextInitializer] was created. */
        @JvmStatic
        var appContext: Context? = null
            private set
    }
}

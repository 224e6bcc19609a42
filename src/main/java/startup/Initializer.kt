package startup

import android.content.Context

/**
 * Starts the Facebook SDK for the app before a screen offers the Facebook photo import. The
 * import's stand-in (facebook.FacebookSupport) needs no set-up, so only the context is kept.
 */
class Initializer(val context: Context)

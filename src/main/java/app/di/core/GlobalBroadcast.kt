package app.di.core

import javax.inject.Inject
import javax.inject.Singleton

/**
 * App-wide events that lists refresh on.
 */
@Singleton
class GlobalBroadcast @Inject constructor()

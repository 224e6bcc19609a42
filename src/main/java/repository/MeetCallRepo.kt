package repository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The member's voice and video calls (the call screens fill it in).
 */
@Singleton
class MeetCallRepo @Inject constructor()

package calltype

import javax.inject.Inject

/** Maps a chat message's type to the call it tells of; the call-enabled chat row and the meets list hold one. */
class CallTypeMapper @Inject constructor()

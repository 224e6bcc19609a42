package eventstatus

import eventstate.EventState

/** The member's state for the next live event, null when there is none. */
interface IShaadiLiveEventStatusRepository {
    suspend fun getEventState(): EventState?
}

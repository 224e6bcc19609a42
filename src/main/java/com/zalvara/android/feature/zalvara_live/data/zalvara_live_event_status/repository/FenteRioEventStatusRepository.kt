package com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository

import com.zalvara.android.feature.zalvara_live.data.zalvara_live_event_status.repository.network.FenteRioEventStatusApi
import eventstate.EventState
import eventstate.EventStateMapper
import eventstate.EventStatusRequest
import eventstatus.IShaadiLiveEventStatusRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The member's state for the next live event: the service's status, mapped at the current time. */
class FenteRioEventStatusRepository(
    private val api: FenteRioEventStatusApi,
    private val mapper: EventStateMapper
) : IShaadiLiveEventStatusRepository {
    override suspend fun getEventState(): EventState? = withContext(Dispatchers.IO) {
        mapper.map(EventStatusRequest(api.getEventStatus())).eventState
    }
}

package app.chat.listener

import com.zalvara.android.data.retrofitwrapper.Resource

/**
 * The result of a profile option click (shortlist, block, decline...), whatever its status, so the
 * card can refresh its relationship state.
 */
data class ResourceEvent(val resource: Resource<*>) : ProfileCardState()

package app.relationship.state

import javax.inject.Inject
import javax.inject.Singleton
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.relationship.state.ConnectHandler.ConnectDataHolder
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.model.relationship.RelationshipStateMachine
import com.zalvara.android.model.relationship.RelationshipStatus
import relationship.RelationshipRepository
import session.Resettable

/**
 * A queue that manages the connect actions in the frontend terms. Tracks the currently selected
 * items and fires the action when the timer ends, or for the first pending item when a new item is selected
 * and more than 1 item is pending. Changes the underlying profile's state when the action is sent.
 * Depending on the failing/loading response received for the given profile, it either reverts the profile's
 * state or removes the pending item from the list after a delay.
 */
@Singleton
class ConnectActionQueue @Inject constructor(
    val repo: RelationshipRepository,
    private val timer: CountdownControl,
    val query: RelationshipStateMachine,
    private val handler: Handler
) : ConnectHandler, TimerCallback, Resettable {

    /**
     * Kept in selection order, so index 0 is the oldest selection. Items leave only by
     * deselection, logout or the delayed removal after a loading response.
     */
    val pendingItems = mutableListOf<ConnectDataHolder>()

    /*
       A listener to inform about errors during connection.
    */
    var errorListener: ((Resource.Error) -> Unit)? = null

    /*
        The live data that holds the ids of the pending profiles.
     */
    override fun observeIds(): LiveData<List<String>> = selectedIdsLiveData

    /**
     * postValue lets publishing happen from any thread. Observers may see only the latest of
     * several quick posts.
     */
    private val selectedIdsLiveData = MutableLiveData<List<String>>()

    override fun onExpired() {
        // Sends a copy, because pendingItems is changed later by response handling. The list is
        // not cleared here.
        connectProfiles(pendingItems.toList())
    }

    override fun connectProfile(data: ConnectDataHolder, selected: Boolean) {
        if (selected) {
            pendingItems.add(data)
            // Example: selecting A and then B makes the size 2. A is sent at once, and the 5 s
            // timer restarts for the rest.
            connectFirstAndScheduleFlush(pendingItems)
        } else {
            // Only drops the local selection; an action already sent is not recalled.
            pendingItems.remove(data)
        }
        publishSelectedIds()
    }

    /**
     * Empties the selections on session reset and publishes the empty id list.
     */
    override fun logout() {
        pendingItems.clear()
        publishSelectedIds()
    }

    /**
     * Connect the [list] of @[ConnectDataHolder] profiles to the server via @[RelationshipRepository].
     * The action responses for each profile sent are handled by [handleActionResponse].
     */
    fun connectProfiles(list: List<ConnectDataHolder>) {
        val action = ACTIONS.CONNECT
        list.forEach {
            // The new state is always derived from NOT_CONTACTED, whatever the current status. It
            // is applied before the server replies.
            val state = query.queryForAction(
                action, RelationshipStatus.NOT_CONTACTED
            )
            repo.updateStatus(it.profileId, state)
            repo.sendAction(ACTIONS.CONNECT, it.profileId, it.metaKey, { response ->
                handleActionResponse(response, it)
            }, RelationshipRepository.ActionOptions())
        }
    }

    /**
     * Reverts the profile's state when the action fails and removes the item from the pending list
     * after a delay while the action is loading.
     */
    private fun handleActionResponse(resource: Resource<ActionResponse>, item: ConnectDataHolder) {
        // Data that is missing or belongs to another profile is ignored, since a null id never
        // matches.
        if (item.profileId != resource.data?.profileId) return // do nothing with an invalid response and ignore it
        when (resource.status) {
            Status.ERROR, Status.UNSUCCESSFUL -> {
                // A failure reverts the early status change. The error reaches errorListener only
                // if both an error model and a listener exist.
                repo.updateStatus(item.profileId, RelationshipStatus.NOT_CONTACTED)
                resource.errorModel?.let { errorModel ->
                    errorListener?.invoke(errorModel)
                }
            }
            Status.LOADING -> {
                // remove the item from the list of pending profiles after a delayed period
                handler.postDelayed({
                    pendingItems.remove(item)
                    publishSelectedIds()
                }, 500)
            }
            else -> {}
        }
    }

    /**
     * Connects the first pending item when more than 1 item is pending, then restarts the timer.
     */
    private fun connectFirstAndScheduleFlush(list: List<ConnectDataHolder>) {
        if (list.size > 1) {
            // Only the oldest item is sent early; the others wait for the timer.
            list.subList(0, 1).toList().let { connectedItems ->
                connectProfiles(connectedItems)
            }
        }
        restartTimer()
    }

    // Publish the current list of items to sent to any active subscribers on the selected ids live data.
    private fun publishSelectedIds() {
        pendingItems.map { it.profileId }.let { idsList ->
            selectedIdsLiveData.postValue(idsList)
        }
    }

    // Start or restart a timer for pending items to be sent after 5 seconds of inactivity.
    private fun restartTimer() {
        // Cancelling first moves the flush to 5 s after the latest selection.
        timer.cancel()
        timer.start(this, 5000L)
    }


}

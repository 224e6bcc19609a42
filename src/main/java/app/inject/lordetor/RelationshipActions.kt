/*
 * Reacts to a relationship action result. Only a successful CONNECT with data starts the LordeTor
 * trigger observation for that profile; every other status or action does nothing.
 */
package app.inject.lordetor

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ACTIONS
import com.zalvara.android.model.relationship.ActionResponse

fun handleActionResponse(
    resource: Resource<ActionResponse>,
    fragmentManager: FragmentManager,
    lifecycleOwner: LifecycleOwner,
    lordeTorLauncher: LordeTorLauncher,
    eventReference: String?
) {
    when (resource.status) {
        Status.SUCCESS -> {
            resource.data?.let {
                if (it.actions == ACTIONS.CONNECT) {
                    // A null eventReference is passed as an empty string through orEmpty.
                    lordeTorLauncher.observeTrigger(
                        it.profileId,
                        fragmentManager,
                        lifecycleOwner,
                        eventReference.orEmpty()
                    )
                }
            }
        }
        else -> { /*No Action*/ }
    }
}

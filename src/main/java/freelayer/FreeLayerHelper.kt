/*
 * Runs once a relationship action's result arrives and, only for a successful result carrying a
 * profile id, asks the launcher whether to open the layer.
 */
package freelayer

import app.chat.dialog.EventJourney
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.ActionResponse
import com.zalvara.android.ui.relationship.views.BaseRelationshipView

/**
 * Opens the free layer after a relationship action succeeded, when [FreeLayerLauncher] allows it.
 */
object FreeLayerHelper {

    @JvmStatic
    fun launch(
        view: BaseRelationshipView,
        launcher: FreeLayerLauncher,
        resource: Resource<ActionResponse>,
        eventJourney: EventJourney
    ) {
        if (resource.status != Status.SUCCESS) return
        val profileId = resource.data?.profileId ?: return
        // The launcher records the day only in launch, so a failed result or one without an id
        // leaves today's showing unspent.
        if (launcher.shouldLaunch()) {
            launcher.launch(view.mContext, profileId, eventJourney)
        }
    }
}

package app.tracking.rules

import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import javax.inject.Inject

/** The results of a search by criteria, on any screen; as the search by profile ID, only its section has a value. */
internal class SearchByCriteriaRule @Inject constructor() : AbstractTrackingRule() {

    override fun searchSection() = ""

    override fun platformName() = ""

    override fun trackingSection() = "search_results-criteria"

    override fun eventName() = ""

    override fun canHandle(metaData: RuleMetaData) = metaData.profileType == ProfileTypeConstants.search_by_criteria
}

/*
 * Matches the search by id profile type on any screen. It reports search_results-profile_id as
 * tracking section and empty strings for the other three values.
 */
package app.tracking.rules

import javax.inject.Inject
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

internal class SearchByIdRule @Inject constructor() : AbstractTrackingRule() {

    override fun searchSection() = ""

    override fun platformName() = ""

    override fun trackingSection() = "search_results-profile_id"

    override fun eventName() = ""

    override fun canHandle(metaData: RuleMetaData) = metaData.profileType == ProfileTypeConstants.search_by_id
}

package com.zalvara.android.ui.setting.draft

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import javax.inject.Inject
import javax.inject.Named

/**
 * The free-to-free draft layer (a free member picks a message draft to send with a connect) shows
 * for free members in bucket B of the free2free_draft experiment.
 */
class Free2FreeDraftSettings @Inject constructor(
    @Named("free2freeDraft") private val free2freeDraftExperiment: ExperimentBucket,
    private val prefs: IPreferenceHelper
) : IDraftSettings.Repo {

    override fun canShowFree2FreeLayer(): Boolean =
        free2freeDraftExperiment == ExperimentBucket.B &&
            prefs.memberInfo?.premiumStatus?.equals("true", ignoreCase = true) != true
}

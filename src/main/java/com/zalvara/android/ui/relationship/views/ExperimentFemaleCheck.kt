/*
 * Reports eligibility only when the experiment bucket is B and the gender stored in preferences is
 * female. The bucket is fixed at construction, while the gender is read on every call.
 */
package com.zalvara.android.ui.relationship.views

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

class ExperimentFemaleCheck(
    private val experimentBucket: ExperimentBucket,
    private val preferenceHelper: IPreferenceHelper) : TrackableView {
    override fun isEligible(): Boolean {
        return (ExperimentBucket.B==experimentBucket && preferenceHelper.getGender() == GenderEnum.FEMALE)
    }
}

package com.zalvara.android.ui.inbox.stack

import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket

/** The stack card's message use case as its factory builds it: the preferences and two experiment buckets. */
class ShowMessageUsecase(
    val preferenceHelper: IPreferenceHelper,
    val bucket: ExperimentBucket,
    val cardTintBucket: ExperimentBucket
)

package com.zalvara.android.ui.inbox.expiring

import androidx.lifecycle.ViewModel
import com.zalvara.android.data.preference.AppPreferenceHelper

/** The expiring requests' view model as its factory builds it: the use cases and the member's preferences. */
class ExpiringInterestViewModel(
    val useCase: ExpiringInterestUseCase,
    val expiringInterestCase: ExpiringInterestCase,
    val appPreferenceHelper: AppPreferenceHelper
) : ViewModel()

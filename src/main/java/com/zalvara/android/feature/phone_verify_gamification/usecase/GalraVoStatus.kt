package com.zalvara.android.feature.phone_verify_gamification.usecase

/**
 * State of the phone-verification gamification: whether it may run, whether its counter is shown,
 * or whether it is done. Stored in preferences by name.
 */
enum class GalraVoStatus {
    NOT_ALLOWED,
    ALLOWED,
    CAN_SHOW_COUNTER,
    COMPLETE
}

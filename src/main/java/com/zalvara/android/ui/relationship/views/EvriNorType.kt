package com.zalvara.android.ui.relationship.views

/** Which premium pitch an upgrade prompt shows. */
enum class EvriNorType {
    PREMIUM_PITCH_OLD,
    PREMIUM_PITCH_NEW_1,
    PREMIUM_PITCH_NEW_2
}

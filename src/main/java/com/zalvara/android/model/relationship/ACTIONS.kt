package com.zalvara.android.model.relationship

/**
 * The relationship actions a member can take on a profile. The order matters: screens pass an
 * action on as its ordinal (ACCEPT is 1 and DECLINE is 2, as the inbox stack reads them back).
 */
enum class ACTIONS {
    CONNECT,
    ACCEPT,
    DECLINE,
    REMIND,
    DELETE
}

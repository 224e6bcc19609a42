package com.zalvara.android.model.relationship

/**
 * Membership plan of a member, by the server's tag names.
 */
@Suppress("EnumEntryName")
enum class GlobalMembership {
    free,
    premium,
    vip,
    select,
    gold,
    diamond,
    gold_plus,
    diamond_plus,
    platinum,
    platinum_plus,
    solitaire,
    solitaire_plus,
    special,
    special_plus
}

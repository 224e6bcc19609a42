package com.zalvara.android.model.relationship

/**
 * Reads a profile's membership tag ("vip", "premium", "free"...) as a [MembershipTagEnum]; an
 * unknown or empty tag counts as free.
 */
object MembershipTagEnumFinder {
    operator fun invoke(tag: String?): MembershipTagEnum =
        MembershipTagEnum.values().firstOrNull { it.name.equals(tag?.trim(), ignoreCase = true) }
            ?: MembershipTagEnum.FREE
}

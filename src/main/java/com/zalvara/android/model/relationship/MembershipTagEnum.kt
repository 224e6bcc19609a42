package com.zalvara.android.model.relationship

/**
 * A member's membership level, from the membership tag ("free", "premium", "vip").
 */
enum class MembershipTagEnum { FREE, PREMIUM, VIP }

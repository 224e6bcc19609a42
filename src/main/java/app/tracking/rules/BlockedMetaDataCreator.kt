package app.tracking.rules

/**
 * The tracking module's name for the blocked profiles' rule (BlockedBannerRule, which sits in the
 * same place of the rules' list: before the premium carousel's rule).
 */
internal typealias BlockedMetaDataCreator = BlockedBannerRule

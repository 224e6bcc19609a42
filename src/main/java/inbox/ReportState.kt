package inbox

/**
 * A card state whose profile can be reported or blocked from the card's menu.
 */
interface ReportState {
    val profileId: String
}

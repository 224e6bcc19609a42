package profilestate

/**
 * A card reports whether its profile's status tag is shown.
 */
data class StatusTagState(val visible: Boolean)

package app.ui.profile

/**
 * Which pager arrows apply at the current position: [isLeft] when there is a previous profile,
 * [isRight] when there is a next one.
 */
data class PositionState(val isLeft: Boolean, val isRight: Boolean)

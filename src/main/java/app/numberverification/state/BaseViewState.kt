package app.numberverification.state

/** A state a screen shows. */
open class BaseViewState

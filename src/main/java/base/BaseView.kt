package base

/**
 * What views and cards call back on the screen that hosts them: plain actions and actions with
 * data. Each host implements the callbacks it supports.
 */
interface BaseView {
    /** A simple action without data (e.g. "addHoroscope"). */
    fun onSimpleAction(actionType: String) {}

    /** An action with its extras; [isSendMessageAttempt] when it sends a message. */
    fun onActionRequested(actionType: String, extras: Map<String, String>?, isSendMessageAttempt: Boolean, viewText: String) {}
}

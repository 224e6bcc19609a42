package lorrevio

import items.ListItem

/**
 * A call event that the chat window lists among its rows (ended, missed, declined); each state
 * carries its id, time and whether the other member can be blocked from it.
 */
abstract class CallState(open val id: String, open val time: Long, open var canBlock: Boolean) : ListItem

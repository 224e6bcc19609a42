package com.zalvara.android.ui.inbox.stack.adapter

/**
 * Gives the stack adapter the position of the card on top of the stack.
 */
interface ICanProvideTopPosition {
    val topPosition: Int
}

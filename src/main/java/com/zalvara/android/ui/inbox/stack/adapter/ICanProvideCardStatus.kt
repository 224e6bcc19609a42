package com.zalvara.android.ui.inbox.stack.adapter

import com.yuyakaido.android.cardstackview.internal.CardStackState

/**
 * Gives the stack adapter the current state of the card stack (idle, dragging, swiping...).
 */
interface ICanProvideCardStatus {
    val cardState: CardStackState
}

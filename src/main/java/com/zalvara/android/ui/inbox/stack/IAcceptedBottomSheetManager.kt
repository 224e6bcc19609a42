package com.zalvara.android.ui.inbox.stack

import com.yuyakaido.android.cardstackview.CardStackLayoutManager

/**
 * The host of the quick response stack that shows the accepted members in a bottom sheet: the
 * stack fragment sets it up for the member's membership, links its card stack to it, and hands
 * it each new state of the accepted list.
 */
interface IAcceptedBottomSheetManager {
    fun setup(isPremium: Boolean)

    fun linkWithCardStackLayoutManager(manager: CardStackLayoutManager)

    fun onStateChanged(state: AcceptedProfilesViewState)
}

package app.delegates

import com.zalvara.android.ui.inbox.received.revamp.INBOX_SCREEN
import com.zalvara.android.ui.inbox.stack.InboxEmptyNavigationUseCase
import items.ListItem

//Case data class to draw empty case for tab
data class EmptyCaseData(
    val screen : INBOX_SCREEN ,
    val redirection : InboxEmptyNavigationUseCase.Status
) : ListItem

package chattoolbar

import android.view.Menu
import androidx.appcompat.app.ActionBar
import chatactions.Meet
import chatactions.MeetAction
import chatactions.MeetActionsHandler
import chatactions.ViewContactAction
import com.bumptech.glide.RequestManager
import com.telishaadi.android.R
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import meetstate.MeetUiState
import mvi.MviView
import java.lang.ref.WeakReference

/**
 * The chat window's toolbar: the profile's name and last-online line in the action bar, and its
 * menu (call, view contact, block), whose items go to the window's actions. The call item shows
 * only for a profile that takes calls.
 */
class ChatToolbarView(
    private val actionBar: WeakReference<ActionBar?>,
    private val glide: RequestManager,
    private val chatUIRevampBucket: ExperimentBucket
) : MviView<MeetUiState, Unit> {

    private var actions: MeetActionsHandler? = null
    private var menu: Menu? = null
    private var state: MeetUiState? = null

    fun onAction(handler: MeetActionsHandler) {
        actions = handler
    }

    override fun render(state: MeetUiState) {
        this.state = state
        actionBar.get()?.apply {
            title = state.displayName
            subtitle = state.about
        }
        showCallItem()
    }

    override fun onEvent(event: Unit) {}

    fun onCreateOptionsMenu(menu: Menu) {
        this.menu = menu
        mapOf(R.id.action_call to MeetAction, R.id.action_view_contact to ViewContactAction, R.id.action_block to Meet)
            .forEach { (id, action) ->
                menu.findItem(id)?.setOnMenuItemClickListener { actions?.onAction(action) ?: false }
            }
        showCallItem()
    }

    private fun showCallItem() {
        menu?.findItem(R.id.action_call)?.isVisible = state?.callType != null
    }

    fun onDestroy() {
        actions = null
        menu = null
    }
}

/*
 * Picks one of three recently-joined layouts for a NotContactedState by testing conditions in
 * order, so an earlier condition wins. VIP comes first, then an unfiltered RECENTLY_JOINED state,
 * then everything else.
 */
package app.relationship.access

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvara.android.ui.relationship.AccessType
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import app.relationship.state.NotContactedState
import databinding.RecentlyJoinedBinding
import databinding.RecentlyJoinedIgnoredBinding
import databinding.RecentlyJoinedVipBinding

class RecentlyJoinedSceneFactory(
    isMale: Boolean
) : BaseRelationshipView.SceneFinder<NotContactedState> {
    override fun find(
        context: Context,
        viewState: NotContactedState,
        sceneRoot: ViewGroup
    ) = when {
        viewState.isVIP -> RecentlyJoinedVipBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        ).apply {
            this.viewState = viewState
        }
        // Example: isVIP false, accessType RECENTLY_JOINED and isMemberFilteredOut true fails this
        // test and falls through to the ignored layout.
        viewState.accessType == AccessType.RECENTLY_JOINED && !viewState.isMemberFilteredOut -> RecentlyJoinedBinding.inflate(
            LayoutInflater.from(context),
            sceneRoot,
            false
        ).apply {
            this.viewState = viewState
        }
        else -> RecentlyJoinedIgnoredBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
            .apply {
                this.viewState = viewState
                // The else branch also catches unfiltered states with any other access type, and
                // for those ignored is false.
                this.ignored = viewState.isMemberFilteredOut
            }
    }

}

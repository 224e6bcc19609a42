/*
 * Builds the invitation-sent scene for a MemberContactedState, with the wording chosen by two
 * constructor values rather than by the state.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.MemberContactedState
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import binding.InvitationSentBinding

class GenderInvitationInflater(
    private val memberGender: GenderEnum,
    private val invited: Boolean
    ): BaseRelationshipView.SceneFinder<MemberContactedState> {
    override fun find(context: Context, viewState: MemberContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        return InvitationSentBinding.inflate(LayoutInflater.from(context), sceneRoot, false).also {
            if (invited) {
                it.title = "Invitation Sent!"
                // MALE yields "She" and any other GenderEnum value yields "He"; for example,
                // memberGender FEMALE gives "He has been notified…". When invited is false, the
                // subtitle is never set.
                it.subtitle = "${if (memberGender == GenderEnum.MALE) "She" else "He"} has been notified that you have invited"
            } else {
                it.title = "Invitation Sent."
            }
        }
    }
}

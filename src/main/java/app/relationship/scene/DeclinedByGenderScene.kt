/*
 * Builds the plain-layout scene for ProfileDeclinedState, choosing the pronoun for the person who
 * declined from the gender given at construction.
 */
package app.relationship.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.relationship.state.ProfileDeclinedState
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import databinding.RelationshipStatusBinding

/**
 * RelationshipStateView passes its currentUserGender here, so memberGender is the viewer's own
 * gender.
 */
class DeclinedByGenderScene(private val memberGender: GenderEnum) : BaseRelationshipView.SceneFinder<ProfileDeclinedState> {

    override fun find(context: Context, viewState: ProfileDeclinedState, sceneRoot: ViewGroup): ViewDataBinding {
        val binding = RelationshipStatusBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        // Only FEMALE yields "He"; MALE or any other GenderEnum value yields "She". For example,
        // FEMALE gives "He Declined your Invitation".
        val pronoun = if (memberGender == GenderEnum.FEMALE) "He" else "She"
        binding.setStatusText(pronoun + " Declined your Invitation")

        return binding
    }
}

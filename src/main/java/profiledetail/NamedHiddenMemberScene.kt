/*
 * Extends the hidden-profile scene so its message can carry the profile's name. Gender and name
 * are remembered together so that a refresh redraws the same text.
 */
package profiledetail

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The hidden-profile scene that names the profile in its message.
 */
class NamedHiddenMemberScene(
    activity: Activity,
    inflater: LayoutInflater,
    sceneRoot: ViewGroup,
    isRequestView: Boolean,
    profileType: ProfileTypeConstants,
    infoClick: (() -> Unit)?
) : HiddenMemberScene(activity, inflater, sceneRoot, isRequestView, profileType, infoClick) {

    /**
     * Null until the first show, so refresh does nothing before then.
     */
    private var shown: Pair<GenderEnum, String?>? = null

    /** Shows the scene for the profile [name] of [gender]. */
    fun showForGender(gender: GenderEnum, name: String?) {
        shown = gender to name
        render(message(gender, name))
    }

    /**
     * The one-argument form stores a null name, so the message falls back to He or She by gender.
     */
    override fun showForGender(gender: GenderEnum) = showForGender(gender, null)

    override fun refresh() {
        shown?.let { (gender, name) -> showForGender(gender, name) }
    }
}

package profiledetail

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants

/**
 * The scene shown in place of a hidden profile: a message and, unless the page was opened from a
 * request ([isRequestView]) or without [infoClick], a button to move on to the next profile.
 */
open class HiddenMemberScene(
    protected val activity: Activity,
    protected val inflater: LayoutInflater,
    protected val sceneRoot: ViewGroup,
    protected val isRequestView: Boolean,
    protected val profileType: ProfileTypeConstants,
    protected val infoClick: (() -> Unit)?
) {
    private var gender: GenderEnum? = null

    /** Shows the scene for a profile of [gender]. */
    open fun showForGender(gender: GenderEnum) {
        this.gender = gender
        render(message(gender, null))
    }

    /** Shows the scene again with the last gender, e.g. when the page becomes visible. */
    open fun refresh() {
        gender?.let { showForGender(it) }
    }

    protected fun message(gender: GenderEnum, name: String?): String {
        val who = name?.takeIf { it.isNotBlank() } ?: if (gender == GenderEnum.MALE) "He" else "She"
        return "$who has temporarily hidden the Profile. Please check again after a few days."
    }

    protected fun render(text: String) {
        sceneRoot.removeAllViews()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        content.addView(TextView(activity).apply {
            this.text = text
            gravity = Gravity.CENTER
        })
        val onNext = infoClick
        if (!isRequestView && onNext != null) {
            content.addView(Button(activity).apply {
                this.text = "View Next Profile"
                setOnClickListener { onNext() }
            })
        }
        sceneRoot.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}

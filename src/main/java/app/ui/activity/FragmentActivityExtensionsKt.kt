/*
 * Finishes the activity, then overrides its exit transition with a slide-to-bottom animation.
 */
package app.ui.activity

import androidx.fragment.app.FragmentActivity
import com.telishaadi.android.R

fun FragmentActivity.finishWithSlideAnimation() {
    finish()
    overridePendingTransition(R.anim.anim_stay, R.anim.slide_bottom)
}

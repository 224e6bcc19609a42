/*
 * Builds the remind scene for a declined member and plays its exit animation after a remind click.
 * find inflates the layout and wires the click, which sets clicked and accepts the state.
 * onExitAnimated later runs animateOut on the stored binding, so find must come first. animateOut
 * takes the animation lock, and the tick reveal releases it 350 ms after its drawable listener
 * fires.
 */
package app.relationship.scenes

import android.content.Context
import android.graphics.drawable.Animatable2
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.ViewDataBinding
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.inject.phonebook.runDelayed
import app.relationship.access.AnimationLock
import app.relationship.events.CancellableAnimation
import app.relationship.state.Acceptable
import app.relationship.state.MemberDeclinedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.animation.setListener
import databinding.RemindBinding
import x6.d_2

/**
 * Binds scene for remind member
 * This scene finder is responsible for
 * - Binding [MemberDeclinedState] to [RemindBinding] layout
 * - Timing the fade in animation applied to the button on remind clicks
 */
class RemindSceneBinder(
    private val isMale: Boolean,
    val animationLock: AnimationLock
) : BaseRelationshipView.SceneFinder<MemberDeclinedState>, CancellableAnimation {

    lateinit var binding: RemindBinding

    /**
     * Stays false until the remind button is clicked, and while it is false animateOut skips the
     * whole sequence, including taking the lock.
     */
    private var clicked: Boolean = false

    /**
     * Marks the scene as clicked and accepts [viewState] when [button] is clicked.
     *
     * @param button         Remind button.
     * @param viewState State notified of the remind click.
     */
    private fun bindRemindClick(button: Button, viewState: Acceptable) {
        button.setOnClickListener {
            clicked = true
            viewState.accept()
        }
    }

    fun RemindBinding.animateOut() {
        if (!clicked) return // only animate the exit if the remind was clicked
        // Held from here until the delayed release in animateReveal, so the lock spans both the
        // button morph and the tick animation.
        animationLock.lock()
        d_2
            .h(btnRemind)
            .g()
            .b(btnRemindOverlay)
            .f()
            .x(50)
            .e(100)
            .n {
                btnRemind.visibility = View.INVISIBLE
                btnRemindOverlay.startAnimation()
                // After 350 ms the overlay is removed and the tick is revealed from the same
                // binding through this@animateOut.
                runDelayed(350L) {
                    btnRemindOverlay.visibility = View.GONE
                    animateReveal(this@animateOut)
                }
            }
            .w()
    }

    private fun animateReveal(binder: RemindBinding) {
        binder.ivTick.visibility = View.VISIBLE
        // The compat check comes first, and the platform Animatable2 path is taken only on API 23
        // (M) or later.
        if (binder.ivTick.drawable is Animatable2Compat) {
            val filledDrawable = binder.ivTick.drawable
            (filledDrawable as Animatable2Compat).setListener {
                runDelayed(350L) {
                    animationLock.release()
                }
            }
            filledDrawable.start()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val filledDrawable = binder.ivTick.drawable
            (filledDrawable as Animatable2).setListener {
                runDelayed(350L) {
                    animationLock.release()
                }
            }
            filledDrawable.start()
        }
    }

    override fun onExitAnimated() {
        binding.animateOut()
    }

    override fun find(context: Context,
             viewState: MemberDeclinedState,
             sceneRoot: ViewGroup): ViewDataBinding {
        // The attachToParent argument is false, so the inflated view is returned without being
        // added to the scene root.
        binding = RemindBinding.inflate(LayoutInflater.from(context), sceneRoot, false)
        bindRemindClick(binding.btnRemind, viewState)
        binding.isMale = isMale
        return binding
    }
}

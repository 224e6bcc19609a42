package app.relationship.scenes

import android.content.Context
import android.graphics.drawable.Animatable2
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.inject.phonebook.runDelayed
import app.relationship.access.AnimationLock
import app.relationship.events.CancellableAnimation
import app.relationship.state.Acceptable
import app.relationship.state.Contactable
import app.relationship.state.ProfileContactedState
import com.zalvara.android.ui.custom.morphButton.CircularProgressButton
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.animation.setListener
import databinding.MorphCompatButtonBinding
import databinding.MorphMaterialButtonBinding
import x6.d_2

/**
 * Binds scene for morph cancel remind contact (MorphButton)
 * This scene finder is responsible for
 * - Inflating [MorphCompatButtonBinding] for VIP
 * - Inflating [MorphMaterialButtonBinding] for NonVIP
 * - Binding [ProfileContactedState] to [MorphMaterialButtonBinding] / [MorphCompatButtonBinding] layout
 * - Timing the morph animation applied to the button on remind and cancel clicks
 */
class MorphButtonSceneBinder(
    private val animationLock: AnimationLock
) :
    BaseRelationshipView.SceneFinder<ProfileContactedState>,
    CancellableAnimation {

    /**
     * Either MorphCompatButtonBinding or MorphMaterialButtonBinding, depending on isVIP. Read by
     * onExitAnimated, so find must run first.
     */
    lateinit var binding: ViewDataBinding

    /**
     * Shared by both buttons: either click enables the exit animation. It is never reset in this
     * class.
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

    /**
     * Marks the scene as clicked and notifies [viewState] when [button] is clicked.
     *
     * @param button         Cancel button.
     * @param viewState State notified of the cancel click.
     */
    private fun bindCancelClick(button: Button, viewState: Contactable) {
        button.setOnClickListener {
            clicked = true
            viewState.contact()
        }
    }

    override fun onExitAnimated() {
        // The two binding types are distinct, so at most one branch runs. Any other binding type
        // skips the animation entirely.
        if (binding is MorphMaterialButtonBinding) {
            (binding as MorphMaterialButtonBinding).animateMorphMaterial()
        }
        if (binding is MorphCompatButtonBinding) {
            (binding as MorphCompatButtonBinding).animateMorphCompat()
        }

    }

    override fun find(context: Context, viewState: ProfileContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        binding = when {
            // VIP gets the compat layout, others get the material one. Both wire remind and cancel
            // the same way, so animateMorph sees the same four views either way.
            viewState.isVIP -> {
                MorphCompatButtonBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                    bindRemindClick(btnRemind, viewState)
                    bindCancelClick(btnCancel, viewState)
                }
            }
            else -> {
                MorphMaterialButtonBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
                    bindRemindClick(btnRemind, viewState)
                    bindCancelClick(btnCancel, viewState)
                }
            }
        }
        // setStatusText has an empty body, so this call changes nothing.
        setStatusText(viewState.profileId)


        return binding
    }

    fun MorphCompatButtonBinding.animateMorphCompat() {
        animateMorph(btnRemind, btnCancel, btnSendMessageOverlay, ivTick)
    }

    fun MorphMaterialButtonBinding.animateMorphMaterial() {
        animateMorph(btnRemind, btnCancel, btnSendMessageOverlay, ivTick)
    }

    fun animateMorph(btnPositive: View, btnNeutral: View, morphedOverlay: CircularProgressButton, ivTick: ImageView) {
        // Without a click no lock is taken, so a scene left without a click does not block the
        // next one.
        if (!clicked) return // only animate the exit if a button was clicked

        // Held across the morph, the overlay and the tick. It is released 350 ms after the tick
        // drawable reports its end.
        animationLock.lock()
        d_2
            .h(btnPositive, btnNeutral)
            .g()
            .b(morphedOverlay)
            .f()
            .x(50)
            .e(100)
            .n {
                // Only the positive button is hidden here.
                btnPositive.visibility = View.INVISIBLE
                morphedOverlay.startAnimation()
                // The overlay runs for 350 ms before it is removed from layout and the tick
                // starts.
                runDelayed(350L) {
                    morphedOverlay.visibility = View.GONE
                    animateTick(ivTick)
                }
            }
            .w()
    }

    /**
     * Currently a no-op.
     */
    fun setStatusText(profileId: String) {

    }

    /**
     * The two paths differ. On the compat path the tick stays visible. On the platform path (API
     * 23+) it is hidden 100 ms after its animation ends, and the lock is released at 350 ms. A
     * drawable matching neither check is shown but not started.
     */
    fun animateTick(ivTick: ImageView) {
        ivTick.visibility = View.VISIBLE
        if (ivTick.drawable is Animatable2Compat) {
            val filledDrawable = ivTick.drawable
            (filledDrawable as Animatable2Compat).setListener {
                runDelayed(350L) {
                    animationLock.release()
                }
            }
            filledDrawable.start()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val filledDrawable = ivTick.drawable
            (filledDrawable as Animatable2).setListener {
                runDelayed(100L) {
                    ivTick.visibility = View.INVISIBLE
                }
                runDelayed(350L) {
                    animationLock.release()
                }
            }
            filledDrawable.start()
        }
    }
}

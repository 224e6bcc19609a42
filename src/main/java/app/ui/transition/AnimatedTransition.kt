/*
 * Supplies the call-to-action view for the not-contacted relationship scene and can play a
 * one-shot transition on it while holding an AnimationLock. find inflates CtaItemBinding, puts a
 * tick image before the CTA text and wires its click to connect on the view state. start plays the
 * transition on that same binding, so find must run first or the lateinit binding throws. The lock
 * is taken when the transition begins and is released only from the end icon's drawable listeners.
 */
package app.ui.transition

import android.content.Context
import android.graphics.drawable.Animatable2
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.inject.phonebook.runDelayed
import app.relationship.access.AnimationLock
import app.relationship.events.CancellableAnimation
import app.relationship.state.NotContactedState
import com.zalvara.android.ui.relationship.views.BaseRelationshipView
import com.zalvara.android.utils.animation.setListener
import com.telishaadi.android.R
import databinding.CtaItemBinding
import unnamed.SpanBuilderFactory
import x6.d_2

class AnimatedTransition(private val animationLock: AnimationLock):
    BaseRelationshipView.SceneFinder<NotContactedState>, CancellableAnimation{

    lateinit var binding: CtaItemBinding

    override fun start() {
        playTransition(binding)
    }

    override fun find(context: Context, viewState: NotContactedState, sceneRoot: ViewGroup): ViewDataBinding {
        binding = CtaItemBinding.inflate(LayoutInflater.from(context), sceneRoot, false)

        // The span is built from the text the layout already holds, so the tick image ends up
        // before whatever label the layout defines.
        val connectSpan = SpanBuilderFactory.create {
            image(context, R.drawable.tick_blue, 1) {
                text("")
            }
            text(binding.ctaText.text.toString())
        }.build()

        binding.ctaText.text = connectSpan
        // connect goes to the viewState passed to this find call, so the click follows the state
        // captured here.
        binding.ctaText.setOnClickListener { viewState.connect() }

        return binding
    }

    fun playTransition(itemView: CtaItemBinding) {
        // The lock is taken before the chain runs.
        animationLock.lock()
        // Captured so that the nested lambdas reach this instance's animationLock explicitly.
        val transition = this@AnimatedTransition

        d_2.h(itemView.ctaText)
                .g()
                .b(itemView.ctaStartIcon)
                .f()
                .x(50)
                .e(100)
                .n {
                    // INVISIBLE hides the text but keeps its space while the start icon plays.
                    itemView.ctaText.visibility = View.INVISIBLE
                    itemView.ctaStartIcon.startAnimation()

                    // Swap to the end icon; the lock is released shortly after its animation ends
                    runDelayed(350) {
                        itemView.ctaStartIcon.visibility = View.GONE
                        itemView.ctaEndIcon.visibility = View.VISIBLE
                        val drawable = itemView.ctaEndIcon.drawable
                        // The compat interface is checked first; the platform Animatable2 branch
                        // is reached only on API 23 and later, where that interface exists. If the
                        // drawable is neither type, the end icon is shown and nothing is started.
                        if (drawable is Animatable2Compat) {
                            val animatable2Compat = itemView.ctaEndIcon.drawable as Animatable2Compat
                            animatable2Compat.setListener {
                                runDelayed(350) { transition.animationLock.release() }
                            }
                            animatable2Compat.start()

                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && itemView.ctaEndIcon.drawable is Animatable2) {
                            val animatable2 = itemView.ctaEndIcon.drawable as Animatable2
                            animatable2.setListener {
                                runDelayed(350) { transition.animationLock.release() }
                            }
                            animatable2.start()
                        }
                    }
                }
                .w()
    }

}

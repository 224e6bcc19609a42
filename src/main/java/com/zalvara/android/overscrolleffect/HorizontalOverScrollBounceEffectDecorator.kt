/*
 * Works as the pager's touch listener and moves a shared offset through the states IDLE,
 * DRAG_START_SIDE or DRAG_END_SIDE, BOUNCE_BACK, and back to IDLE. Move events start and extend a
 * drag, and up or cancel hands the offset to an animator. setOffset keeps the offset and the
 * view's translationX equal. update records the state before it notifies the listener.
 */
package com.zalvara.android.overscrolleffect

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import adapters.ViewPagerOverScrollHelper
import overscroll.OverScrollDecor
import overscroll.OverScrollEffect

/**
 * Horizontal bounce over-scroll of a ViewPager: dragged past its first or last page (on the
 * allowed [Sides]), the pager follows the finger at a third of its speed and springs back when
 * released. Listeners get the state and the offset in px (negative when pulled left at the end).
 */
class HorizontalOverScrollBounceEffectDecorator(
    private val helper: ViewPagerOverScrollHelper
) : OverScrollEffect, OverScrollDecor, View.OnTouchListener {

    /** Which pulls bounce: [LEFT] past the last page, [RIGHT] past the first, or [BOTH]. */
    enum class Sides { LEFT, RIGHT, BOTH }

    /**
     * Read from the helper on every access instead of being stored.
     */
    override val view: View get() = helper.viewPager

    override var currentState: Int = OverScrollDecor.STATE_IDLE
        private set

    private var sides = Sides.BOTH
    private var listener: ((OverScrollDecor, Int, Float) -> Unit)? = null
    private var lastX = 0f
    /**
     * Translation in px. Positive while pulled at the start, negative at the end, 0 when idle.
     */
    private var offset = 0f
    /**
     * Cancelled when a new drag catches the bounce and on detach, so it never fights the finger or
     * writes after detaching.
     */
    private var bounceBack: ValueAnimator? = null

    init {
        // Building the decorator replaces any touch listener the pager had and turns off its own
        // over-scroll glow.
        attach()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attach() {
        view.setOnTouchListener(this)
        view.overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun setSides(sides: Sides) {
        this.sides = sides
    }

    override fun setOverScrollUpdateListener(listener: (decor: OverScrollDecor, state: Int, offset: Float) -> Unit) {
        this.listener = listener
    }

    override fun detach() {
        // Cancelled first so that no later animation frame moves the view after the reset to 0.
        bounceBack?.cancel()
        view.setOnTouchListener(null)
        view.translationX = 0f
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                // Not consumed, so the pager still receives the whole gesture.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                lastX = event.x
                // A drag can begin during BOUNCE_BACK, and it then continues from the animated
                // offset.
                if (currentState == OverScrollDecor.STATE_IDLE || currentState == OverScrollDecor.STATE_BOUNCE_BACK) {
                    val pullRight = dx > 0 && helper.isInAbsoluteStart() && sides != Sides.LEFT
                    val pullLeft = dx < 0 && helper.isInAbsoluteEnd() && sides != Sides.RIGHT
                    // Not at an edge, or that side is not allowed, so the pager scrolls normally.
                    if (!pullRight && !pullLeft) return false
                    bounceBack?.cancel()
                    update(if (pullRight) OverScrollDecor.STATE_DRAG_START_SIDE else OverScrollDecor.STATE_DRAG_END_SIDE, offset)
                }
                // A 30 px finger move adds 10 px of offset.
                val next = offset + dx / DRAG_RATIO
                // Dragging back across the resting point ends the over-scroll.
                val crossed = (currentState == OverScrollDecor.STATE_DRAG_START_SIDE && next < 0) ||
                    (currentState == OverScrollDecor.STATE_DRAG_END_SIDE && next > 0)
                // For example, with DRAG_START_SIDE at offset 5 and dx of -30, next is -5. The
                // view snaps to 0 and the event goes back to the pager.
                if (crossed) {
                    setOffset(0f)
                    update(OverScrollDecor.STATE_IDLE, 0f)
                    return false
                }
                setOffset(next)
                update(currentState, offset)
                // Consumed so the pager does not scroll while it is being pulled.
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // An up in IDLE or BOUNCE_BACK falls through and is not consumed.
                if (currentState == OverScrollDecor.STATE_DRAG_START_SIDE || currentState == OverScrollDecor.STATE_DRAG_END_SIDE) {
                    startBounceBack()
                    return true
                }
            }
        }
        return false
    }

    private fun startBounceBack() {
        update(OverScrollDecor.STATE_BOUNCE_BACK, offset)
        // Animates from wherever the drag left the view back to 0 over BOUNCE_BACK_MS.
        bounceBack = ValueAnimator.ofFloat(offset, 0f).apply {
            duration = BOUNCE_BACK_MS
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                setOffset(it.animatedValue as Float)
                listener?.invoke(this@HorizontalOverScrollBounceEffectDecorator, currentState, offset)
                // Only the last frame returns the state to IDLE.
                if (it.animatedFraction >= 1f) update(OverScrollDecor.STATE_IDLE, 0f)
            }
            start()
        }
    }

    private fun setOffset(value: Float) {
        offset = value
        view.translationX = value
    }

    private fun update(state: Int, offset: Float) {
        currentState = state
        listener?.invoke(this, state, offset)
    }

    private companion object {
        const val DRAG_RATIO = 3f
        const val BOUNCE_BACK_MS = 400L
    }
}

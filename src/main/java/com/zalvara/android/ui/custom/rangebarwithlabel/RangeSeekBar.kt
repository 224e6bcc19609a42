package com.zalvara.android.ui.custom.rangebarwithlabel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A two-thumb slider over [min, max]: the thumbs keep at least the minimum interval apart, each
 * shows its indicator text, and a move (a drag, or [setProgress]) is reported to the listener.
 */
class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** One thumb and the text drawn over it. */
    class SeekBar {
        var indicatorText: String = ""
            private set

        fun setIndicatorText(text: String) {
            indicatorText = text
        }
    }

    val leftSeekBar: SeekBar? = SeekBar()
    val rightSeekBar: SeekBar? = SeekBar()

    var minProgress = 0f
        private set
    var maxProgress = 100f
        private set
    var leftValue = 0f
        private set
    var rightValue = 100f
        private set
    private var minInterval = 0f
    private var listener: OnRangeChangedListener? = null
    private var changeFromUser = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#00BCD5"); textSize = 28f }

    fun setRange(min: Float, max: Float, minInterval: Int) {
        minProgress = min
        maxProgress = maxOf(min, max)
        this.minInterval = minInterval.toFloat()
        setProgress(leftValue, rightValue)
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener) {
        this.listener = listener
    }

    /** Puts the thumbs at [left] and [right] (kept in range and apart), as a drag to there would. */
    fun setProgress(left: Float, right: Float) {
        val r = right.coerceIn(minProgress, maxProgress)
        val l = left.coerceIn(minProgress, maxProgress).coerceAtMost(maxOf(minProgress, r - minInterval))
        leftValue = l
        rightValue = maxOf(r, l + minInterval).coerceAtMost(maxProgress)
        listener?.onRangeChanged(this, leftValue, rightValue, changeFromUser)
        invalidate()
    }

    private fun xOf(value: Float): Float {
        val span = (maxProgress - minProgress).takeIf { it > 0 } ?: 1f
        return paddingLeft + (width - paddingLeft - paddingRight) * (value - minProgress) / span
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height * 0.7f
        canvas.drawLine(xOf(minProgress), y, xOf(maxProgress), y, paint)
        canvas.drawCircle(xOf(leftValue), y, 16f, paint)
        canvas.drawCircle(xOf(rightValue), y, 16f, paint)
        leftSeekBar?.let { canvas.drawText(it.indicatorText, xOf(leftValue) - 16f, paint.textSize, paint) }
        rightSeekBar?.let { canvas.drawText(it.indicatorText, xOf(rightValue) - 16f, paint.textSize, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val span = (width - paddingLeft - paddingRight).takeIf { it > 0 } ?: return false
        val value = minProgress + (maxProgress - minProgress) * (event.x - paddingLeft) / span
        val isLeft = kotlin.math.abs(event.x - xOf(leftValue)) <= kotlin.math.abs(event.x - xOf(rightValue))
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> listener?.onStartTrackingTouch(this, isLeft)
            MotionEvent.ACTION_UP -> listener?.onStopTrackingTouch(this, isLeft)
        }
        changeFromUser = true
        try {
            if (isLeft) setProgress(value, rightValue) else setProgress(leftValue, value)
        } finally {
            changeFromUser = false
        }
        return true
    }
}

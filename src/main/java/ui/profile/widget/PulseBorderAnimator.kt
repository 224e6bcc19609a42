/*
 * Draws an oval border behind an online-status view in one fixed stroke color. On Lollipop and
 * later it also animates the oval's fill between that color and black.
 */
package ui.profile.widget

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View

object PulseBorderAnimator {
    fun createPulseAnimator(
        onlineStatus: View,
        strokeWidth: Int
    ) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(strokeWidth, strokeColor)
            onlineStatus.background = this
        }.let { shape ->
            ValueAnimator.ofArgb(strokeColor, Color.BLACK).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                duration = 1000L
                addUpdateListener { animator ->
                    shape.setColor(animator.animatedValue as Int)
                    onlineStatus.background = shape
                }
            }
        }
    } else {
        applyStaticBorder(onlineStatus, drawBorder = true,strokeWidth)
        null
    }

    fun applyStaticBorder(
        view: View,
        drawBorder : Boolean,
        strokeWidth: Int
    ) {
        GradientDrawable().apply {
            shape = GradientDrawable.OVAL
               // With drawBorder the oval is only stroked; otherwise it is filled solid with the
               // same color.
               if(drawBorder){
                   setStroke(strokeWidth, strokeColor)
                   view.background = this
               }else{
                   setColor(strokeColor)
                   view.background = this
               }
        }
    }
    private val strokeColor = Color.parseColor("#ff0ed279")
}

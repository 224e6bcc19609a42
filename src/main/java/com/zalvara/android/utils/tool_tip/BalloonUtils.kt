package com.zalvara.android.utils.tool_tip

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.telishaadi.android.R

/**
 * Builds the app's tooltip balloons and places them around their anchor. A balloon's content is a
 * text view with the id `tooltip_txt` (the verification lists: their proof rows), which callers
 * fill in before showing it. A "Top" balloon is shown above its anchor (arrow pointing down), a
 * "Bottom" one below it (arrow pointing up).
 */
class BalloonUtils {

    companion object {

        private const val TOOLTIP_BACKGROUND = 0xFF3A3A3A.toInt()
        private const val AUTO_DISMISS_MS = 5000L

        /** Where the balloon sits relative to its anchor. */
        enum class MainLayoutType { TOP, BOTTOM }

        /**
         * Size and placement of a balloon, as ratios of the screen: [widthRatio] of its width,
         * [paddingRatio] of its width as inner padding, [offsetRatio] moving the arrow along the
         * balloon, [arrowPosition] where the arrow sits (0 start, 1 end) and [yOffset] of the
         * screen height as extra distance from the anchor.
         */
        data class TooltipConfig(
            val widthRatio: Float,
            val mainLayoutType: MainLayoutType = MainLayoutType.TOP,
            val paddingRatio: Float = 0.03f,
            val offsetRatio: Float = 0f,
            val arrowPosition: Float = 0.5f,
            val yOffset: Float = 0f
        )

        /** Position of [view] on the screen: x at index 0, y at index 1. */
        @JvmStatic
        fun getViewLocationCoordinates(view: View): IntArray {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return location
        }

        /**
         * Height of the status bar and the action bar together, in pixels: a view whose y is at
         * or above it has no room for a balloon above it.
         */
        @JvmStatic
        fun getAppBarSizeAsPerDisplay(activity: Activity): Int {
            val typedValue = TypedValue()
            val actionBar = if (activity.theme.resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                TypedValue.complexToDimensionPixelSize(typedValue.data, activity.resources.displayMetrics)
            } else {
                dp(activity, 56)
            }
            val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBar = if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else 0
            return actionBar + statusBar
        }

        /**
         * Dismisses [balloon] after a few seconds or when the screen goes away, and unchecks
         * [checkBox] (the control that opened it) once it is dismissed.
         */
        @JvmStatic
        @JvmOverloads
        fun handleToolTipDismiss(context: Context, balloon: Balloon, checkBox: CheckBox? = null) {
            balloon.setOnBalloonDismissListener {
                checkBox?.isChecked = false
            }
            Handler(Looper.getMainLooper()).postDelayed({
                val finishing = (context as? Activity)?.isFinishing == true
                if (balloon.isShowing || finishing) balloon.dismiss()
            }, AUTO_DISMISS_MS)
        }

        /**
         * Plain tooltip for old Android versions: the text [textRes] in a popup under [anchor]. It
         * closes on an outside touch, after a few seconds, or when [dismissView] leaves the screen.
         */
        @JvmStatic
        fun showToolTipForAPI23(context: Context, textRes: Int, anchor: View, dismissView: View) {
            val content = createContent(context).apply { text = context.getString(textRes) }
            val popup = PopupWindow(content, popupWidth(context), android.view.ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                isOutsideTouchable = true
                isFocusable = false
            }
            dismissView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    popup.dismiss()
                    v.removeOnAttachStateChangeListener(this)
                }
            })
            if (anchor.windowToken == null) return
            popup.showAsDropDown(anchor, 0, dp(context, 4), Gravity.START)
            Handler(Looper.getMainLooper()).postDelayed({ if (popup.isShowing) popup.dismiss() }, AUTO_DISMISS_MS)
        }

        @JvmStatic
        fun getCustomBalloonForFreeAccessTop(context: Context): Balloon =
            build(context, TooltipConfig(0.8f, MainLayoutType.TOP))

        @JvmStatic
        fun getCustomBalloonForFreeAccessBottom(context: Context): Balloon =
            build(context, TooltipConfig(0.8f, MainLayoutType.BOTTOM))

        /** Free-access balloons for list cards: narrower, arrow near the start. */
        @JvmStatic
        fun getCustomBalloonForFreeAccessTopListing(context: Context): Balloon =
            build(context, TooltipConfig(0.7f, MainLayoutType.TOP, arrowPosition = 0.2f))

        @JvmStatic
        fun getCustomBalloonForFreeAccessBottomListing(context: Context): Balloon =
            build(context, TooltipConfig(0.7f, MainLayoutType.BOTTOM, arrowPosition = 0.2f))

        @JvmStatic
        fun getCustomBalloonForReminderTop(context: Context): Balloon =
            build(context, TooltipConfig(0.75f, MainLayoutType.TOP))

        @JvmStatic
        fun getCustomBalloonForReminderBottom(context: Context): Balloon =
            build(context, TooltipConfig(0.75f, MainLayoutType.BOTTOM))

        /**
         * Verification-badge balloons for list cards; the badge sits next to the name. Their
         * content is the rows of the verified proofs (tooltip_verification), not `tooltip_txt`.
         */
        @JvmStatic
        fun getCustomListBalloonForVerificationTop(context: Context): Balloon =
            build(context, TooltipConfig(0.6f, MainLayoutType.TOP, arrowPosition = 0.3f), R.layout.tooltip_verification)

        @JvmStatic
        fun getCustomListBalloonForVerificationBottom(context: Context): Balloon =
            build(context, TooltipConfig(0.6f, MainLayoutType.BOTTOM, arrowPosition = 0.3f), R.layout.tooltip_verification)

        @JvmStatic
        fun getCustomBalloonForLargeText(context: Context, config: TooltipConfig): Balloon =
            build(context, config)

        @JvmStatic
        @JvmOverloads
        fun getCustomBalloonForExpiringProfileCard(
            context: Context,
            config: TooltipConfig = TooltipConfig(0.85f, MainLayoutType.TOP)
        ): Balloon = build(context, config)

        private fun build(context: Context, config: TooltipConfig, layout: Int? = null): Balloon {
            val metrics = context.resources.displayMetrics
            val screenWidthDp = metrics.widthPixels / metrics.density
            val screenHeightDp = metrics.heightPixels / metrics.density
            val arrowPosition = (config.arrowPosition + config.offsetRatio).coerceIn(0.05f, 0.95f)
            val distance = (screenHeightDp * kotlin.math.abs(config.yOffset)).toInt()
            val builder = Balloon.Builder(context)
            if (layout != null) builder.setLayout(layout) else builder.setLayout(createContent(context))
            builder
                .setWidthRatio(config.widthRatio)
                .setPadding((screenWidthDp * config.paddingRatio).toInt())
                .setArrowSize(10)
                .setArrowPosition(arrowPosition)
                .setArrowOrientation(
                    if (config.mainLayoutType == MainLayoutType.TOP) ArrowOrientation.BOTTOM else ArrowOrientation.TOP
                )
                .setCornerRadius(8f)
                .setBackgroundColor(TOOLTIP_BACKGROUND)
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setDismissWhenTouchOutside(true)
            if (config.mainLayoutType == MainLayoutType.TOP) builder.setMarginBottom(distance) else builder.setMarginTop(distance)
            (context as? LifecycleOwner)?.let { builder.setLifecycleOwner(it) }
            return builder.build()
        }

        private fun createContent(context: Context): TextView = TextView(context).apply {
            id = R.id.tooltip_txt
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            val padding = dp(context, 8)
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(TOOLTIP_BACKGROUND)
        }

        private fun popupWidth(context: Context): Int =
            (context.resources.displayMetrics.widthPixels * 0.75f).toInt()

        private fun dp(context: Context, value: Int): Int =
            (value * context.resources.displayMetrics.density).toInt()
    }
}

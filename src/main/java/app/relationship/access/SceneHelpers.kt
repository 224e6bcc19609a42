/*
 * Provides top-level helpers for the relationship CTA scenes. Three inflaters each build a binding
 * detached from sceneRoot, put one state object into each listener slot the layout declares, and
 * can start an entrance animation. The tooltip helpers branch on API level; on API 24 and later
 * they fill both balloons with the reminder text and show whichever suits the view's position
 * against the app bar. The positioned tooltip and the verification dialog both cast the Context to
 * Activity, so callers must pass an Activity.
 */
package app.relationship.access

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import animation.startAnimation
import app.relationship.state.CallActionable
import app.relationship.state.Hideable
import app.relationship.state.Reportable
import app.relationship.state.Sendable
import app.relationship.state.Unblockable
import com.telishaadi.android.databinding.ConnectTipBinding
import com.telishaadi.android.databinding.FreeAccessBottomBinding
import databinding.SimpleSceneBinding

fun inflateSimpleScene(
    context: Context,
    sceneRoot: ViewGroup,
    isMale: Boolean,
    animate: Boolean,
    unblockable: Unblockable
): SimpleSceneBinding =
    SimpleSceneBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
        this.unblockable = unblockable
        this.animate = isMale
        if (animate) startAnimation()
    }

/**
 * One object fills four listener slots, so T must implement Hideable, CallActionable, Sendable and
 * Reportable at once.
 */
fun <T> inflateFancyScene(
    context: Context,
    sceneRoot: ViewGroup,
    isMale: Boolean,
    animate: Boolean,
    interactable: T
): ConnectTipBinding where T : Hideable, T : CallActionable, T : Sendable, T : Reportable =
    ConnectTipBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
        this.hideable = interactable
        this.callable = interactable
        this.reportable = interactable
        this.sendable = interactable
        this.animate = isMale
        if (animate) AnimationHelper.playEntranceAnimation(this)
    }

/**
 * Compact variant without the report slot, so T needs only three of the interfaces.
 */
fun <T> inflateCompactScene(
    context: Context,
    sceneRoot: ViewGroup,
    animate: Boolean,
    callActionable: T

): FreeAccessBottomBinding where T : Hideable, T : CallActionable, T : Sendable =
    FreeAccessBottomBinding.inflate(LayoutInflater.from(context), sceneRoot, false).apply {
        this.hideable = callActionable
        this.callable = callActionable
        this.sendable = callActionable
        if (animate) AnimationHelper.playEntranceAnimation(this)
    }

fun showTooltip(
    context: Context,
    view: View,
    highlightBalloon: Balloon,
    normalBalloon: Balloon
) {
    // From API 24 the supplied balloons are positioned against the view. Earlier versions use the
    // BalloonUtils fallback with the view as both anchors and never show the two balloons.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        showTooltipByPosition(context, view, highlightBalloon, normalBalloon)
    } else {
        BalloonUtils.showToolTipForAPI23(
            context,
            R.string.tooltip_reminder,
            view,
            view
        )
    }

}

private fun showTooltipByPosition(
    context: Context,
    view: View,
    highlightBalloon: Balloon,
    normalBalloon: Balloon
) {
    // Both balloons get the same reminder text before one is chosen, so whichever one appears is
    // already filled.
    setTooltipText(context, highlightBalloon, R.string.tooltip_reminder)
    setTooltipText(context, normalBalloon, R.string.tooltip_reminder)
    val coordinates = BalloonUtils.getViewLocationCoordinates(view)
    // Example: with an app-bar size of 168 and a view whose second coordinate is 400, the
    // highlight balloon opens above the view. At 100, the normal balloon opens below it instead.
    if (coordinates[1] > BalloonUtils.getAppBarSizeAsPerDisplay(context as Activity)) {
        highlightBalloon.showAlignTop(view)
        BalloonUtils.handleToolTipDismiss(context, highlightBalloon)
    } else {
        normalBalloon.showAlignBottom(view)
        BalloonUtils.handleToolTipDismiss(context, normalBalloon)
    }
}


private fun setTooltipText(context: Context, balloon: Balloon, textRes: Int) {
    // Expects the balloon's content view to contain a TextView with id tooltip_txt, since the text
    // is set on whatever findViewById returns.
    balloon.getContentView().findViewById<TextView>(R.id.tooltip_txt).let {
        it.text = context.getString(textRes)
    }
}

// Shows a 1x1 transparent dialog; dismissing it closes the tooltip and toggles the checkbox.
fun showVerificationDialog(
    context: Context,
    layoutTipToolVerification: Balloon,
    checkbox: CheckBox
) {
    // The builder's show() already displays the dialog, so the window adjustments below apply to a
    // dialog that is on screen.
    val mDialog = AlertDialog.Builder(context, R.style.trans_dialog).setView(
        (context as Activity).layoutInflater.inflate(
            R.layout.dialog_empty_layout,
            null
        )
    ).show()
    mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    // At 1x1 pixels the window is effectively invisible, and nearly every touch lands outside it.
    mDialog.window?.setLayout(1, 1)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        mDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        mDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        mDialog.window?.setStatusBarColor(ContextCompat.getColor(context, R.color.transparent))
    }
    // An outside touch cancels the dialog, which fires the dismiss listener, so the user's next
    // tap almost anywhere closes the tooltip and toggles the checkbox.
    mDialog.setCanceledOnTouchOutside(true)
    mDialog.setOnDismissListener { di ->
        layoutTipToolVerification.dismiss()
        checkbox.toggle()
    }
    mDialog.show()
}

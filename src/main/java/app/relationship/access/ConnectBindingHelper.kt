/*
 * Collects helpers for the connect area of a relationship view. They show the reminder tooltip,
 * open a 1x1 transparent dialog whose dismissal closes a tooltip and toggles a checkbox, and
 * inflate the request, VIP-connect and free-access cards. Each inflate helper creates its binding
 * without attaching it to the parent and sets the given view state on one or more binding
 * variables. It then optionally starts an entrance animation and returns the binding. The tooltip
 * path branches on API level and, from API 24 up, on where the anchor view sits relative to the
 * app bar.
 */
package app.relationship.access

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.relationship.animation.animateRequestCard
import app.relationship.state.CallActionable
import app.relationship.state.Hideable
import app.relationship.state.Reportable
import app.relationship.state.Sendable
import app.relationship.state.Unblockable
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.zalvara.android.utils.tool_tip.BalloonUtils.Companion.getAppBarSizeAsPerDisplay
import com.zalvara.android.utils.tool_tip.BalloonUtils.Companion.getViewLocationCoordinates
import com.zalvara.android.utils.tool_tip.BalloonUtils.Companion.handleToolTipDismiss
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import com.telishaadi.android.databinding.FreeAccessCardBinding
import com.telishaadi.android.databinding.RequestCardBinding
import com.telishaadi.android.databinding.VipConnectBinding

object ConnectBindingHelper {

    /**
     * Entry point for the reminder tooltip. On API 24 and above, context must be an Activity
     * because the position check casts it.
     */
    fun showTooltips(context: Context, view: View, toolTipForConnect: Balloon,
                     toolTipForConnectAlt: Balloon) {
        showTooltipForLegacyApi(context, view, toolTipForConnect, toolTipForConnectAlt)
    }

    /**
     * Precondition: context must be an Activity, or the cast below throws. Each dismissal of this
     * dialog calls dismiss() on the balloon and toggles the checkbox once.
     */
    fun showFreeAccessDialog(context: Context, layoutTipToolVerification: Balloon, checkbox: CheckBox) {
        val builderDialog = AlertDialog.Builder(context, R.style.trans_dialog)
        val view = (context as Activity).layoutInflater.inflate(R.layout.dialog_empty_layout, null)
        builderDialog.setView(view)
        val dialog = builderDialog.show()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // setLayout(1, 1) shrinks the window to one pixel each way. With the transparent
        // background, the dialog shows nothing but still receives the outside touch that cancels
        // it.
        dialog.window?.setLayout(1, 1)
        // A status bar colour only takes effect when the window draws system bar backgrounds and
        // is not translucent, so both flags are changed before statusBarColor is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            dialog.window?.statusBarColor = ContextCompat.getColor(context, R.color.transparent)
        }
        // An outside touch cancels the dialog, and a cancel also dismisses it, so the dismiss
        // listener below runs in that case too.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener { onDialogDismissed(layoutTipToolVerification, checkbox, it) }
        dialog.show()
    }


    private fun onDialogDismissed(layoutTipToolVerification: Balloon, checkbox: CheckBox, it: DialogInterface?) {
        layoutTipToolVerification.dismiss()
        checkbox.toggle()
    }

    private fun showTooltipForLegacyApi(context: Context, view: View,
                                        toolTipForConnect: Balloon,
                                        toolTipForConnectAlt: Balloon) {
        // Below API 24 (N) neither Balloon is shown. BalloonUtils.showToolTipForAPI23 gets the
        // reminder string, with the same view passed as both view arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showTooltipsForNewApi(context, view, toolTipForConnect, toolTipForConnectAlt)
        } else
            BalloonUtils.showToolTipForAPI23(context, R.string.tooltip_reminder, view, view)
    }

    private fun showTooltipsForNewApi(context: Context, view: View,
                                      toolTipForConnect: Balloon,
                                      toolTipForConnectAlt: Balloon) {
        // Both balloons get the reminder text before one is chosen, so whichever one is shown
        // carries it.
        setTooltipText(context, toolTipForConnect, R.string.tooltip_reminder)
        setTooltipText(context, toolTipForConnectAlt, R.string.tooltip_reminder)
        // Example: with an app bar size of 168 and a second view coordinate of 150, 150 <= 168
        // picks the alternate balloon, shown below the view. At 400 the main balloon is shown
        // above it instead. Equal values take the alternate branch.
        if (getViewLocationCoordinates(view)[1] <= getAppBarSizeAsPerDisplay(context as Activity)) {
            toolTipForConnectAlt.showAlignBottom(view)
            handleToolTipDismiss(context, toolTipForConnectAlt)
        } else {
            toolTipForConnect.showAlignTop(view)
            handleToolTipDismiss(context, toolTipForConnect)
        }
    }

    /**
     * Precondition: the balloon's content view holds a TextView with id tooltip_txt. Otherwise
     * findViewById yields null and setting text throws.
     */
    private fun setTooltipText(context: Context, layoutTipToolDefault: Balloon, stringRes: Int) {
        layoutTipToolDefault.getContentView().findViewById<TextView>(R.id.tooltip_txt).text =
            context.getString(stringRes)
    }


    /**
     * The view state only has to be Unblockable. The attachToParent flag reaches the binding only
     * as a data binding variable.
     */
    fun inflateRequestBinding(context: Context,
                              parent: ViewGroup,
                              attachToParent: Boolean,
                              animate: Boolean,
                              viewState: Unblockable) =
        inflateWithViewState(context, parent, attachToParent, animate, viewState)

    private fun <T> inflateWithViewState(context: Context,
                                         parent: ViewGroup,
                                         attachToParent: Boolean,
                                         animate: Boolean,
                                         viewState: T): RequestCardBinding where T : Unblockable {
        val binding = RequestCardBinding.inflate(
            LayoutInflater.from(context), parent, false)
        binding.setViewState(viewState)
        binding.setAttachToParent(attachToParent)
        // animateRequestCard runs only after the view state and attachToParent are already set on
        // the binding.
        if (animate)
            animateRequestCard(binding)
        return binding
    }

    /**
     * One object must implement all four interfaces, because the same viewState is bound to the
     * hideable, callActionable, reportable and sendable variables.
     */
    fun <T> inflateVipConnectBinding(context: Context,
                                     parent: ViewGroup,
                                     attachToParent: Boolean,
                                     animate: Boolean,
                                     viewState: T) where
            T : CallActionable, T : Hideable, T : Sendable, T : Reportable =
        inflateVipBinding(context, parent, attachToParent, animate, viewState)

    private fun <T> inflateVipBinding(context: Context,
                                      parent: ViewGroup,
                                      attachToParent: Boolean,
                                      animate: Boolean,
                                      viewState: T): VipConnectBinding where
            T : CallActionable, T : Hideable, T : Sendable, T: Reportable {
        val binding = VipConnectBinding.inflate(
            LayoutInflater.from(context), parent, false)
        binding.setHideable(viewState)
        binding.setCallActionable(viewState)
        binding.setReportable(viewState)
        binding.setSendable(viewState)
        binding.setAttachToParent(attachToParent)
        // The entrance animation starts only after all four variables and attachToParent are
        // bound.
        if (animate)
            AnimationHelper.playEntranceAnimation(binding)
        return binding
    }

    /**
     * Unlike the VIP variant, this needs no Reportable and takes no attachToParent, so the
     * free-access card never has that variable set here.
     */
    fun <T> inflateConnectBinding(context: Context,
                                  parent: ViewGroup,
                                  animate: Boolean,
                                  viewState: T) where
            T : CallActionable, T : Hideable, T : Sendable =
        inflateFreeAccessBinding(context, parent, animate, viewState)

    private fun <T> inflateFreeAccessBinding(context: Context,
                                             parent: ViewGroup,
                                             animate: Boolean,
                                             viewState: T): FreeAccessCardBinding where
            T : CallActionable, T : Hideable, T : Sendable {
        val binding = FreeAccessCardBinding.inflate(
            LayoutInflater.from(context), parent, false)
        binding.setHideable(viewState)
        binding.setCallActionable(viewState)
        binding.setSendable(viewState)
        if (animate)
            AnimationHelper.playEntranceAnimation(binding)
        return binding
    }



}

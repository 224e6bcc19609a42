/*
 * Sets the gendered text of the filtered-out communication tooltips, picks which tooltip to show
 * from where the checkbox sits on screen, and builds the call-to-action bindings from a view
 * state. Each inflate helper binds one view state object to several binding variables, so that
 * state must implement every interface the variables need. The two fade-in extensions first set
 * six views to alpha zero and then pass them to the `d_2` chain, the three cta views in one group
 * and the three text views in another.
 */
package app.relationship.scenes

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.CheckBox
import android.widget.TextView
import app.relationship.binding.TooltipHelper
import app.relationship.state.CallActionable
import app.relationship.state.Hideable
import app.relationship.state.Reportable
import app.relationship.state.Sendable
import com.zalvara.android.utils.tool_tip.BalloonUtils
import com.skydoves.balloon.Balloon
import com.telishaadi.android.R
import databinding.CompactCtaBinding
import databinding.CtaLayoutBinding
import x6.d_2

/**
 * Looks up the `tooltip_txt` TextView inside the balloon's content view, so the balloon layout
 * must contain that id or the text assignment fails on a null view.
 */
fun setTooltipText(context: Context,
                   tooltipLayout: Balloon,
                   isFemale: Boolean) {
    tooltipLayout.getContentView().findViewById<TextView>(R.id.tooltip_txt).text = if(isFemale)
        context.getString(R.string.filtered_out_communication_female)
    else
        context.getString(R.string.filtered_out_communication_male)
}

/**
 * Reads the gendered string array and returns its first and last entries. A one-item array gives
 * the same string twice, and an empty array makes `first()` throw `NoSuchElementException`.
 */
fun getFilteredOutCtaTexts(context: Context, isFemale: Boolean): Pair<String, String> {
    val resArray = context.resources.getStringArray(
        if(isFemale) R.array.filtered_out_communication_cta_female
        else R.array.filtered_out_communication_cta_male
    )
    return resArray.first() to resArray.last()
}

fun <T> inflateCtaLayout(
    context: Context,
    sceneRoot: ViewGroup,
    captionText: String,
    viewState: T
) : CtaLayoutBinding where T : CallActionable, T : Hideable, T : Sendable, T: Reportable {
    val inflater = LayoutInflater.from(context)
    // Passing `false` for attach means `sceneRoot` only supplies layout params, so the caller must
    // add the returned root view itself.
    val inflated = CtaLayoutBinding.inflate(inflater,sceneRoot,false)
    inflated.captionText = captionText
    // The same `viewState` object fills all four binding variables, which is why `T` is bounded by
    // all four interfaces.
    inflated.reportable = viewState
    inflated.hideable = viewState
    inflated.viewState = viewState
    inflated.sendable = viewState
    return inflated
}

fun <T> inflateContactLayout(
    context: Context,
    sceneRoot: ViewGroup,
    viewState: T
) : CompactCtaBinding where T : CallActionable, T : Hideable, T : Sendable {
    val inflater = LayoutInflater.from(context)
    // This is the compact variant: no caption and no reportable binding, so `T` does not need
    // `Reportable`.
    val inflated = CompactCtaBinding.inflate(inflater,sceneRoot,false)
    inflated.hideable = viewState
    inflated.viewState = viewState
    inflated.sendable = viewState
    return inflated
}

fun showCommunicationTooltip(
    context: Context,
    tooltipLayoutTop: Balloon,
    tooltipLayoutBottom: Balloon,
    compoundButton: View,
    isFemale: Boolean
) {
    // Both balloons get their text before the choice is made, so whichever one is shown already
    // carries the right gendered message.
    setTooltipText(context,tooltipLayoutTop, isFemale)
    setTooltipText(context,tooltipLayoutBottom, isFemale)

    // `locations[1]` is the button's vertical screen position. If it is at or above the app bar
    // height, the bottom-aligned balloon is used, since a balloon placed above would overlap the
    // header. For example, with a 168px bar, y=150 shows the bottom balloon and y=400 shows the
    // top one.
    val locations: IntArray = BalloonUtils.getViewLocationCoordinates(compoundButton)
    val y = locations[1]
    val app_header_size_by_display =
        BalloonUtils.getAppBarSizeAsPerDisplay(context as Activity)
    val bottomLayout: Boolean = y <= app_header_size_by_display
    if (bottomLayout) {
        tooltipLayoutBottom.showAlignBottom(compoundButton)
        TooltipHelper.attachToCheckBox(
            context,
            tooltipLayoutBottom,
            compoundButton as CheckBox
        )
    } else {
        tooltipLayoutTop.showAlignTop(compoundButton)
        TooltipHelper.attachToCheckBox(
            context,
            tooltipLayoutTop,
            compoundButton as CheckBox
        )
    }
}

fun showToolTip(context: Context, tooltipKey: Int, compoundButton: View) {
    // The same view is passed for both view arguments.
    BalloonUtils.showToolTipForAPI23(context, tooltipKey, compoundButton, compoundButton)
}

fun CtaLayoutBinding.fadeInCtaViews()
{
    // There is one zero per view in the list below, matched by index, so the array needs at least
    // as many entries as the list has views.
    val defaultAlphas = floatArrayOf(
        0f,0f,0f, 0f,0f, 0f
    )

    listOf(
        ctaWhatsapp,tvMessage,tvViewContact,
        tvWhatsapp,ctaWriteMessage,ctaViewContact
    ).forEachIndexed { i, view: View ->
        view.alpha = defaultAlphas[i]
    }

    d_2
        .h(ctaWriteMessage, ctaWhatsapp,ctaViewContact)
        .s(0f, 1f).a(1f).e(400)
        .x(500).k(OvershootInterpolator())
        .b(tvViewContact,tvMessage,tvWhatsapp)
        .f().x(300).w()
}

fun CompactCtaBinding.fadeInCtaViewsCompact()
{
    val defaultAlphas = floatArrayOf(
        0f,0f,0f, 0f,0f, 0f
    )

    listOf(
        ctaWhatsapp,tvMessage,tvViewContact,
        tvWhatsapp,ctaWriteMessage,ctaViewContact
    ).forEachIndexed { i, view: View ->
        view.alpha = defaultAlphas[i]
    }

    d_2
        .h(ctaWriteMessage, ctaWhatsapp,ctaViewContact)
        .s(0f, 1f).a(1f).e(400)
        .x(500).k(OvershootInterpolator())
        .b(tvViewContact,tvMessage,tvWhatsapp)
        .f().x(300).w()
}

/*
 * Binds a payment mode's auto-subscription details to a checkbox and a discount sticker found
 * inside a container. bind installs a checkbox listener that passes each state change to the
 * caller and copies it onto the sticker. It then sets up the checkbox by subscription type: locked
 * and unchecked for MANDATORY, toggleable with haptic feedback for OPTOUT and OPTIN, and hidden
 * for NONE. Only OPTIN binds the sticker, whose text is rebuilt whenever its checked state
 * changes. The span builders put an optional discount headline above the body text, and bind
 * finally reports the checkbox state to the caller.
 */
@file:JvmName("AutoSubscriptionBinder")

package payment.autosubscription

import android.content.Context.VIBRATOR_SERVICE
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spannable
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionDetails
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.AutoSubscriptionType
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.CartDetails
import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.ModeOfPayment
import com.zalvara.android.ui.payment.pp2_modes.autoSubsciption.DiscountSticker
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import unnamed.span

/**
 * Opt-in label: a non-blank discount headline in medium sans-serif, line height 150 and dark text,
 * ends with a newline; the body text follows at 0.87 relative size in grey.
 */
private fun buildOptInText(checkBox: AppCompatCheckBox, it: AutoSubscriptionDetails) = span {
    if (it.discountText.isNotBlank()) {
        typeface("sans-serif-medium") {
            lineHeight(150) {
                foregroundColor(ContextCompat.getColor(checkBox.context, R.color.colorTextPrimaryDark)) {
                    append(it.discountText)
                    append("\n")
                }

            }
        }
    }
    relativeSize(0.87f) {
        foregroundColor(ContextCompat.getColor(checkBox.context, R.color.grey_3)) {
            append(it.text)
        }
    }
}.build()

/**
 * Used for both OPTOUT and MANDATORY: a bold headline with line height 100 goes on its own line
 * when it isn't blank, and the body text keeps the default styling.
 */
private fun buildOptOutText(checkBox: AppCompatCheckBox, it: AutoSubscriptionDetails): Spannable {
    return span {

        if (it.discountText.isNotBlank()) {
            lineHeight(100) {
                bold {
                    foregroundColor(ContextCompat.getColor(checkBox.context, R.color.colorTextPrimaryDark)) {
                        append(it.discountText)
                        append("\n")
                    }
                }
            }
        }
        append(it.text)
    }.build()
}

/**
 * Replaces any click listener on the view. CompoundButton toggles its state before calling the
 * click listener, so the predicate reads the new checked state.
 */
private fun setHapticOnClick(view: View, predicate: () -> Boolean) {
    view.setOnClickListener {
        // The vibrator is looked up on each click, not cached.
        val v = view.context.getSystemService(VIBRATOR_SERVICE) as Vibrator
        when {
            // True (just checked): a 60 ms one-shot at amplitude 2 on API 26 and up, or a 100 ms
            // legacy vibration on older devices.
            predicate.invoke() -> when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                    v.vibrate(VibrationEffect.createOneShot(60, 2))
                else -> v.vibrate(100)
            }
            else -> when {
                // False: six 30 ms segments at amplitude 20, where -1 means no repeat; older
                // devices get one 500 ms vibration.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    v.vibrate(
                        VibrationEffect.createWaveform(
                            longArrayOf(30, 30, 30, 30, 30, 30),
                            intArrayOf(20, 20, 20, 20, 20, 20),
                            -1
                        )
                    )
                }
                else -> v.vibrate(500)
            }
        }
    }
}

fun bind(modeOfPayment: ModeOfPayment,
         cartDetails: CartDetails,
         checkBox: AppCompatCheckBox,
         discountCheckContainer: ConstraintLayout,
         checkListener: (Boolean) -> Unit) {


    // With no details, bind returns before touching any view and never calls checkListener.
    val autoSubscriptionDetails: AutoSubscriptionDetails = modeOfPayment.autoSubscriptionDetails ?: return
    // The container must hold a DiscountSticker with this id, or the cast fails.
    val sticker: DiscountSticker = discountCheckContainer.findViewById(R.id.tv_saved)
    // Installed before the assignments below, so a default state that differs from the current one
    // reaches both the caller and the sticker.
    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
        checkListener.invoke(isChecked)
        sticker.isChecked = isChecked
    }
    when (autoSubscriptionDetails.autoSubscriptionType) {
        AutoSubscriptionType.MANDATORY -> {
            // The transparent drawable hides the box glyph, and disabling it keeps the unchecked
            // state fixed while the label still shows.
            checkBox.buttonDrawable = ColorDrawable(Color.TRANSPARENT)
            checkBox.isEnabled = false
            checkBox.isChecked = false
            checkBox.text = buildOptOutText(checkBox, autoSubscriptionDetails)
            checkBox.visibility = VISIBLE
        }
        AutoSubscriptionType.OPTOUT -> {
            setHapticOnClick(checkBox) {
                checkBox.isChecked
            }
            // This fires the listener only if it changes the current state.
            checkBox.isChecked = autoSubscriptionDetails.checkBoxDefaultCheck
            checkBox.isEnabled = true
            checkBox.text = buildOptOutText(checkBox, autoSubscriptionDetails)
            checkBox.visibility = VISIBLE
        }
        AutoSubscriptionType.OPTIN -> {
            setHapticOnClick(checkBox) {
                checkBox.isChecked
            }
            checkBox.isChecked = autoSubscriptionDetails.checkBoxDefaultCheck
            checkBox.isEnabled = true
            checkBox.text = buildOptInText(checkBox, autoSubscriptionDetails)
            checkBox.visibility = VISIBLE
            // Only OPTIN sets the sticker's text; the other types leave the sticker as it was.
            bindSticker(sticker, autoSubscriptionDetails, cartDetails)
        }
        // The checkbox is hidden, but the call below still reports whatever checked state it
        // keeps.
        AutoSubscriptionType.NONE -> checkBox.visibility = GONE
    }

    // Needed because assigning a checkbox its current value fires no listener, so the caller might
    // otherwise never get the initial state.
    checkListener.invoke(checkBox.isChecked)
}

/**
 * Rebuilds the sticker text on each check change. For a percent discount of 10, checked text is
 * prefix + " 10% " + received text, trimmed so a blank prefix or suffix leaves no edge space.
 * Unchecked text joins the pieces with no spaces.
 */
private fun bindSticker(sticker: DiscountSticker, it: AutoSubscriptionDetails, cartDetails: CartDetails) {
    sticker.apply {
        setOnCheckedChangeListener { _, isChecked ->

            text = span {
                when {
                    isChecked -> foregroundColor(ContextCompat.getColor(context, R.color.green_9)) {
                        if (it.isDiscountPercent) {
                            append(
                                (it.discountedReceivedPrefixText +
                                        " " + it.discountAmountValue + "%" +
                                        " " + it.discountReceivedText).trim()
                            )
                        } else {
                            // For an amount discount, the value is formatted as currency in the
                            // cart's currency.
                            append(
                                (it.discountedReceivedPrefixText +
                                        " " + ZalvaraUtils.getFormattedCurrency(
                                    it.discountAmountValue.toString(),
                                    cartDetails.currency
                                ) +
                                        " " + it.discountReceivedText).trim()
                            )
                        }

                    }
                    else -> {
                        // The deselected pieces carry no added separators, so any spacing has to
                        // come from the strings themselves.
                        val value = when {
                            it.isDiscountPercent -> it.discountAmountValue.toString() + "%"
                            else -> ZalvaraUtils.getFormattedCurrency(it.discountAmountValue.toString(), cartDetails.currency)
                        }
                        append(it.discountedAmountPrefixDeselected + value + it.discountAmountPercentDeselected)

                    }
                }
            }.build()
        }
        // Set after the listener is installed, first to the opposite state so the final assignment
        // always changes state and produces the first text.
        isChecked = !it.checkBoxDefaultCheck
        isChecked = it.checkBoxDefaultCheck
    }
}

/*
 * Groups the three views that the auto-subscription binding works with.
 */
package payment.autosubscription

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvara.android.ui.payment.pp2_modes.autoSubsciption.DiscountSticker

/**
 * Holds the checkbox, its discount container and the sticker together.
 */
data class AutoSubscriptionViews(val checkbox: AppCompatCheckBox,
                                 val discountContainer: ConstraintLayout,
                                 val discountSticker: DiscountSticker)

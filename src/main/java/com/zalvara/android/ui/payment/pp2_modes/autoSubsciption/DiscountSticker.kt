package com.zalvara.android.ui.payment.pp2_modes.autoSubsciption

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/** The auto-renewal discount sticker: a checkbox whose text tells the discount. */
class DiscountSticker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatCheckBox(context, attrs)

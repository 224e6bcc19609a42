package com.zalvara.android.ui.relationship.connect

import android.content.Context
import android.util.AttributeSet

/**
 * The free-access connect button of the profile page that shrinks into a round tick once tapped,
 * as [MorphButtonToTickViewDR] does.
 */
class MorphButtonToTickViewFreeAccessDR @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : MorphButtonToTickViewDR(context, attrs, defStyleAttr)

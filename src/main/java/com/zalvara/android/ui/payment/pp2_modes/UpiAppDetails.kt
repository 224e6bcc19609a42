package com.zalvara.android.ui.payment.pp2_modes

import android.graphics.Bitmap

/** An installed UPI app: its package, label and icon. */
data class UpiAppDetails(val packageName: String, val label: String, val icon: Bitmap)

package com.zalvara.android.ui.custom

import android.content.Context

/** The payment screens' progress spinner over a dimmed screen, shown while an order or payment runs. */
class CustomDimProgressDialog(context: Context) : CustomDimLightProgressDialog(context)

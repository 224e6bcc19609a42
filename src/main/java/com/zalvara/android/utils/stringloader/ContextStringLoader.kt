package com.zalvara.android.utils.stringloader

import android.content.Context
import javax.inject.Inject

/** Reads string resources from the application's resources (current locale). */
class ContextStringLoader @Inject constructor(
    private val context: Context
) : IStringLoader {

    override fun getStringResource(resId: Int): String = context.getString(resId)
}

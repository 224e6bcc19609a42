package com.zalvara.android.utils.stringloader

/**
 * Resolves string resource ids to text, so view models need no Context.
 */
interface IStringLoader {
    fun getStringResource(resId: Int): String
}

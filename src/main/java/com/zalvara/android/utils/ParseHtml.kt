package com.zalvara.android.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * This text read as HTML (bold, links, line breaks...) into styled text.
 */
fun String.parseHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

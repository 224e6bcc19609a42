package com.zalvara.android.utils.extensions

/** "Y" or "N", as tracking sends flags. */
fun Boolean.toYN(): String = if (this) "Y" else "N"

package com.zalvara.android.utils.extensions

import android.util.Base64

/** The text this Base64 (URL-safe or standard) string encodes; null when it is not Base64. */
fun String.base64decode(): String? =
    runCatching { String(Base64.decode(replace('-', '+').replace('_', '/'), Base64.NO_WRAP), Charsets.UTF_8) }.getOrNull()

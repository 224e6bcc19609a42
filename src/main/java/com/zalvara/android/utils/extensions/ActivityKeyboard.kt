package com.zalvara.android.utils.extensions

import android.app.Activity

/** Hides the soft keyboard of the activity's focused view (or its window). */
fun Activity.hideKeyboard() {
    (currentFocus ?: window.decorView).hideKeyboard()
}

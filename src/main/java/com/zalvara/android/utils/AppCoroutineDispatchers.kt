package com.zalvara.android.utils

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The coroutine dispatchers the app runs its work on.
 */
data class AppCoroutineDispatchers(
    val main: CoroutineDispatcher,
    val diskIO: CoroutineDispatcher,
    val networkIO: CoroutineDispatcher
)

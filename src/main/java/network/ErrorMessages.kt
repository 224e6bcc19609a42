/*
 * Maps exceptions to short messages: unknown host means no connection, socket or connect timeouts
 * mean a timeout, anything else a generic retry text.
 */
package network

import io.ktor.network.sockets.ConnectTimeoutException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

internal fun errorMessage(e: Exception) =
    when (e) {
        is UnknownHostException -> "No Internet Connection!"
        is SocketTimeoutException, is ConnectTimeoutException -> "Connection Timeout"
        else -> "Something went wrong! Please try again later."
    }

/**
 * A distinct JVM name keeps this extension from clashing with the top-level function, since both
 * compile to a static method taking one Exception.
 */
@JvmName("errorMessageOf")
internal fun Exception.errorMessage() = errorMessage(this)

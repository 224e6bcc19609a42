package network

import java.net.SocketException
import java.net.UnknownHostException

/**
 * Unlisted exception types fall back to the generic retry message.
 */
internal fun errorMessage(e: Exception) =
    when (e) {
        is UnknownHostException -> "No Internet Connection!"
        is SocketException -> "Connection Timeout"
        else -> "Something went wrong! Please try again later."
    }

@JvmName("errorMessageOf")
internal fun Exception.errorMessage() = errorMessage(this)

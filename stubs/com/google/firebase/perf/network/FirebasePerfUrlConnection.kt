/*
 * Stand-in for Firebase Performance's URL connection wrapper (its SDK can't be had here): the
 * connection is returned as it is, unmeasured. Called members only.
 */
package com.google.firebase.perf.network

import java.net.URLConnection

object FirebasePerfUrlConnection {
    @JvmStatic
    fun instrument(connection: URLConnection): Any = connection
}

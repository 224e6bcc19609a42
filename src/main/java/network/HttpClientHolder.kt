/*
 * Builds a new Android-engine HttpClient on each call; nothing is cached.
 */
package network

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android

internal object HttpClientHolder {
    fun createHttpClient() = HttpClient(Android, HttpClientConfigurator.instance)
}

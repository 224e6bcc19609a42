/*
 * Sets Android engine connect and socket timeouts, given in milliseconds, so 100 seconds each.
 */
package network

import io.ktor.client.engine.android.AndroidEngineConfig

internal object EngineConfigurator {
    val instance = ::configure

    fun configure(config: AndroidEngineConfig) {
        config.connectTimeout = 100_000
        config.socketTimeout = 100_000
    }
}

/*
 * Stand-in for Ktor's Android engine (io.ktor:ktor-client-android, which no registry here
 * serves): the same factory and timeouts, carried out by Ktor's CIO engine.
 */
package io.ktor.client.engine.android

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.cio.CIO

/** Connect and socket timeouts in milliseconds. */
class AndroidEngineConfig : HttpClientEngineConfig() {
    var connectTimeout: Int = 100_000
    var socketTimeout: Int = 100_000
}

object Android : HttpClientEngineFactory<AndroidEngineConfig> {
    override fun create(block: AndroidEngineConfig.() -> Unit): HttpClientEngine {
        val config = AndroidEngineConfig().apply(block)
        return CIO.create {
            endpoint.connectTimeout = config.connectTimeout.toLong()
            endpoint.socketTimeout = config.socketTimeout.toLong()
            requestTimeout = config.socketTimeout.toLong()
        }
    }
}

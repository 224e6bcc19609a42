/*
 * Assembles the Ktor client configuration by handing each sub-configurator's function reference to
 * the builder: engine timeouts, JSON content negotiation and full logging. HttpClientHolder passes
 * instance to the HttpClient constructor.
 */
package network

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.android.AndroidEngineConfig
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.logging.Logging

internal object HttpClientConfigurator {
    val instance = ::configure

    fun configure(config: HttpClientConfig<AndroidEngineConfig>) {
        config.engine(EngineConfigurator.instance)
        config.install(JsonFeature, ContentNegotiationConfigurator.instance)
        config.install(Logging, LoggingConfigurator.instance)
    }

}

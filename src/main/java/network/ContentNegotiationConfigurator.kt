/*
 * Points Ktor's JsonFeature at a kotlinx serializer built with JsonConfigurator's settings;
 * HttpClientConfigurator installs it through the instance reference.
 */
package network

import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import kotlinx.serialization.json.Json

internal object ContentNegotiationConfigurator {
    val instance = ::configure

    fun configure(config: JsonFeature.Config) {
        config.serializer = KotlinxSerializer(Json(builderAction = JsonConfigurator.instance))
    }
}

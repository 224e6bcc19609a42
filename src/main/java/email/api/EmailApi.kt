/*
 * Declares a suspending email submission call with nullable request and error fields.
 */
package email.api

internal interface EmailApi {
    suspend fun submit(request: RequestDTO): ResponseDTO

    data class RequestDTO(val email: String?)
    data class ResponseDTO(val error: String? = null)
}

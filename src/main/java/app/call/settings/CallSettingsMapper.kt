/*
 * Contract turning a call-settings request into its resulting settings response.
 */
package app.call.settings

interface CallSettingsMapper {
    fun map(requestDTO: CallSettingsRequest): CallSettingsResponse
}

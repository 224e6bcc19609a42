/*
 * Contract turning an EventStatusRequest into an EventStateResponse, implemented by
 * DefaultEventStateMapper.
 */
package eventstate

interface EventStateMapper {
    fun map(requestDTO: EventStatusRequest): EventStateResponse
}

/*
 * Wraps the mapped state, which is null when no case matched.
 */
package eventstate

data class EventStateResponse(val eventState: EventState?) {
    override fun toString(): String = "ResponseDTO(eventState=$eventState)"
}

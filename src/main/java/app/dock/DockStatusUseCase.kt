/*
 * Contract that turns a dock request into a dock result.
 */
package app.dock

interface DockStatusUseCase {

    fun execute(requestDTO: DockRequest) : DockResult

}

/*
 * Answers a GetDockStatus request by reading that dock type's flag from the view config repository
 * and wrapping it in DockStatus.
 */
package app.dock

import app.viewconfig.ViewConfigRepo

class DockStatusUseCaseImpl (private val viewConfigRepo: ViewConfigRepo): DockStatusUseCase {

    override fun execute(requestDTO: DockRequest): DockResult {
        return when(requestDTO){
            is GetDockStatus ->{
                return DockStatus(viewConfigRepo.getDockStatus(requestDTO.dockType))
            }
        }
    }

}

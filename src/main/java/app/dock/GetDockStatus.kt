/*
 * Request asking for the status of one given dock type.
 */
package app.dock

import com.zalvara.android.feature.view_config.DockType

data class GetDockStatus(val dockType: DockType) : DockRequest ()

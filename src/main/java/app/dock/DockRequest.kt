/*
 * Base type for requests handed to the dock status use case.
 */
package app.dock

sealed class DockRequest{

}

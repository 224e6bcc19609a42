/*
 * Base type for results returned by the dock status use case.
 */
package app.dock

sealed  class DockResult{

}

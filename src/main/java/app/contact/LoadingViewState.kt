/*
 * Stateless singleton screen state; every use refers to the same instance.
 */
package app.contact

object LoadingViewState : ContactViewState() {

}

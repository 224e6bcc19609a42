/*
 * Single shared instance, so it carries no data and compares by identity.
 */
package app.contact

object EmptyViewState : ContactViewState() {

}

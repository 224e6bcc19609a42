/*
 * Card state with a non-null title and message, unlike ErrorState's nullable title.
 */
package app.chat.listener

data class ShowPhotoRequestSuccess(val title: String, val msg: String) :
    ProfileCardState() {

}

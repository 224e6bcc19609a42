package adapters

/** What a gallery list asks of its screen: open an album by name, or show a message. */
interface ActivityCallback {
    fun navigateTo(fragmentName: String) {}
    fun loadAlbum(albumName: String?) {}
    fun showSnackBar(message: String?)
}

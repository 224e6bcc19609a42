/*
 * One list's state: profile ids and whether that list is still loading.
 */
package app.cache.profilelist

data class ListState(
    val profiles: List<String> = emptyList(),
    val loading: Boolean = false
) {
    val isLoading: Boolean get() = loading
}

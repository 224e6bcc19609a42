package valtevia

/** A screen hosting the bulk interest listing that the listing can close. */
interface ICanExitScreen {
    fun exitScreen()
}

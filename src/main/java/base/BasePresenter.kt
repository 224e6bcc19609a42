package base

/** A presenter of the MVP screens: start() shows the screen's first state. */
interface BasePresenter {
    fun start()
}

package viewmodel

import androidx.lifecycle.ViewModel

/**
 * Base of the view models that publish a screen state [S] and one-off events [E].
 */
abstract class BaseViewModel<S, E> : ViewModel()

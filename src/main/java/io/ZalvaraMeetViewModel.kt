package io

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * State of the Zalvara Meet call ribbon of a screen: whether the screen's window has focus, which
 * decides whether the ribbon may show call prompts.
 */
class ZalvaraMeetViewModel @Inject constructor() : ViewModel() {

    /** Posted by the screen when its window gains or loses focus. */
    val windowFocusChanged = MutableLiveData<Boolean>()
}

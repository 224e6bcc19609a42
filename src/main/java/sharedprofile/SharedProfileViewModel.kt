package sharedprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject

/**
 * State shared by the profile screens of one activity: a request to reset the automatic move to
 * the next profile.
 */
class SharedProfileViewModel @Inject constructor() : ViewModel() {

    private val autoMoveReset = MutableLiveData<Boolean>()

    /** True when the automatic move must be reset. */
    val autoMoveResetEvent: LiveData<Boolean> get() = autoMoveReset

    /** Asks the pagers to reset their automatic move. */
    fun resetAutoMove() {
        autoMoveReset.value = true
    }
}

/*
 * Exposes an image counter as read-only LiveData and publishes new values through postValue, so
 * updateCounter may be called from any thread.
 */
package app.relationship.ui

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ImageCounterViewModel @Inject constructor() : ViewModel() {

    private val counterLiveData: MutableLiveData<ImageCounter> = MutableLiveData()

    fun getCounter(): LiveData<ImageCounter> {
        return counterLiveData
    }

    fun updateCounter(currentImageCount: Int?, totalImageCount: Int?) {
        // A null count or a total of 0 or 1 posts nothing and keeps the last value. For example,
        // (0, 5) posts "1" and "5", because the +1 turns index 0 into the label 1.
        if (totalImageCount != null && totalImageCount > 1 && currentImageCount != null) {
            counterLiveData.postValue(ImageCounter("${currentImageCount + 1}", "$totalImageCount"))
        }
    }

}

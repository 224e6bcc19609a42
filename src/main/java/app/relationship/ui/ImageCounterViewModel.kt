package app.relationship.ui

import androidx.lifecycle.b0_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.o0_2

class ImageCounterViewModel : o0_2() {

    private val counterLiveData: b0_2<ImageCounter> = b0_2()

    fun getCounter(): d0_2<ImageCounter> {
        return counterLiveData
    }

    fun updateCounter(currentImageCount: Int?, totalImageCount: Int?) {
        // Posts nothing when the total is one or less, or either count is null. The index becomes
        // one-based, so 0 of 3 posts "1" and "3".
        if (totalImageCount != null && totalImageCount > 1 && currentImageCount != null) {
            counterLiveData.postValue(ImageCounter("${currentImageCount + 1}", "$totalImageCount"))
        }
    }

}

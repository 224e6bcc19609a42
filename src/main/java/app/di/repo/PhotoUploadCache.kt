/*
 * Tracks photos waiting to upload and two status strings. The pending list is loaded from
 * preferences once at construction, and each add or remove writes the whole list back. Clear
 * empties both preferences and memory and posts empty statuses.
 */
package app.di.repo

import androidx.lifecycle.MutableLiveData
import com.zalvara.android.data.preference.IPreferenceHelper

class PhotoUploadCache(private val appPreferenceHelper: IPreferenceHelper) {
    private val primaryStatus = MutableLiveData<String>()
    private val secondaryStatus = MutableLiveData<String>()
    private var pendingPhotos: MutableList<String> = (appPreferenceHelper.photosToBeUpload ?: listOf<String>()).toMutableList()

    /**
     * Reads .value, so a status just posted by setStatuses may not show until the main thread has
     * applied it.
     */
    fun getPrimaryStatus() = primaryStatus.value
    fun getSecondaryStatus() = secondaryStatus.value

    fun setStatuses(secondary: String, primary: String){
        primaryStatus.postValue(primary)
        secondaryStatus.postValue(secondary)
    }

    fun addPhoto(path: String) {
        pendingPhotos.add(path)
        appPreferenceHelper.setPhotoToBeUpload(pendingPhotos)
    }

    fun removePhoto(item: String) {
        // Removes only the first matching path.
        pendingPhotos.remove(item)
        appPreferenceHelper.setPhotoToBeUpload(pendingPhotos)
    }

    /**
     * Reads preferences, not the in-memory list.
     */
    fun getPendingPhotos(): List<String>{
        return if (appPreferenceHelper.photosToBeUpload != null) appPreferenceHelper.photosToBeUpload else listOf()
    }

    fun clear(){
        appPreferenceHelper.setPhotoToBeUpload(null)
        secondaryStatus.postValue("")
        primaryStatus.postValue("")
        pendingPhotos.clear()
    }

    val memberLogin2: String
        get() = appPreferenceHelper.memberInfo.memberLogin

    val abcToken: String
        get() = appPreferenceHelper.abcToken
}

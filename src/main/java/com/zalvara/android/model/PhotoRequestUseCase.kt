/*
 * Checks whether the user has a photo before sending a photo request for another profile, and
 * exposes the outcome as LiveData built from repository streams. sendPhotoRequest waits on the
 * repository's photo-sent stream. It then either chains the request call into its result or looks
 * up a stored error label on the disk executor. getPhotoStatus passes the repository's status
 * straight through.
 */
package com.zalvara.android.model

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.zalvara.android.data.Dao.ErrorLabelMapping
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.model.relationship.MetaKey
import com.zalvara.android.ui.profile.detail.data.PhotoStatus

import app.chat.dialog.EventJourney
import executors.AppExecutors
import app.di.repo.PhotoRequestRepository
import app.di.repo.PhotoRequests

class PhotoRequestUseCase @Inject constructor(private val repo: PhotoRequestRepository,
                          private val executors: AppExecutors) : PhotoRequests {

    fun getPhotoStatus(profileId: String): LiveData<PhotoStatus> {
        return repo.getPhotoStatus(profileId)
    }

    override fun sendPhotoRequest(profileId: String, eventJourney: EventJourney): LiveData<Resource<Void>> {
        val response = MediatorLiveData<Resource<Void>>()
        val hasPhotoStream = repo.getPhotoSent()
        // Null emissions are ignored. On true, the photo-sent source is detached first so a later
        // emission cannot fire a second request. On false, the source stays attached, so a later
        // true still sends the request; if no error label is found, nothing is posted.
        response.addSource(hasPhotoStream) { hasPhoto ->
            if (hasPhoto != null) {
                if (hasPhoto) {
                    response.removeSource(hasPhotoStream)
                    response.addSource(repo.requestPhoto(profileId, PhotoStatus.photo_request_sent, MetaKey(journey = eventJourney))) {
                        response.postValue(it)
                    }
                } else {
                    executors.diskIO().execute {
                        val error: ErrorLabelMapping? = repo.getError(profileId, PhotoRequests.defaults.addPhotoFirst)
                        if (error != null) response.postValue(
                                Resource.unsuccessful(Resource.Error(header = error.header, message = error.message,
                                        message_shortcode = error.shortcode)))
                    }
                }
            }
        }
        return response
    }
}

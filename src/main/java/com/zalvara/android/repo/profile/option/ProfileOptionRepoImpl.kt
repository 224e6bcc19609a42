/*
 * Runs the profile actions (block and unblock, shortlist, hide, report) against
 * ProfileOptionRemoteApi and, on success, mirrors the result into RelationshipDao, the chat sender
 * or the profile detail use case. Each LiveData method creates a MutableLiveData, posts loading,
 * runs the work on the networkIO executor and posts the final Resource. blockProfile and
 * reportMisuse delegate to their Sync variants, so the same logic can also run inline on a
 * caller's own thread. Every action picks its target id the same way, rewrites the error message
 * and header from getError when the call is UNSUCCESSFUL, and returns the outcome through
 * modifyData(pD).
 */
package com.zalvara.android.repo.profile.option

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import chat.special.ChatCodePacket
import chat.special.MessageSender
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.feature.chat.usecase.send_chat_code_packet.ChatCode
import com.zalvara.android.model.profile.menu.IProfileOption
import com.zalvara.android.repo.BaseProfileOptionRepo
import com.zalvara.android.repo.ErrorLabelRepo
import com.zalvara.android.repo.profile.data.ProfileOption
import com.zalvara.android.repo.profile.data.ProfileOptionData
import com.zalvara.android.model.profile.menu.IProfileOption.UseCase.ProfileOptionDataHolder
import dao.ProfileDao
import database.RelationshipDao
import executors.AppExecutors
import profilerepo.ProfileContactUseCase
import app.di.ProfilePagingStore
import app.di.ProfileTypeDao

/**
 * The dao and prefs constructor values are taken but not read by any method below; errorLabelRepo,
 * pageRepo and profileDao go only to the base class.
 */
class ProfileOptionRepoImpl @Inject constructor(
    dao: ProfileTypeDao,
    private val api: ProfileOptionRemoteApi,
    private val executors: AppExecutors,
    private val prefs: IPreferenceHelper,
    private val profileDetailRepo: ProfileContactUseCase,
    private val relationshipDao: RelationshipDao,
    private val sendChatCodePacket: MessageSender,
    errorLabelRepo: ErrorLabelRepo,
    profileDao: ProfileDao,
    pageRepo: ProfilePagingStore
) : BaseProfileOptionRepo(errorLabelRepo, pageRepo, profileDao), IProfileOption.Repo {

    override fun blockProfile(
        profileOptionData: ProfileOptionDataHolder,
        enable: Boolean
    ): LiveData<Resource<ProfileOptionData>> {
        val liveData = MutableLiveData<Resource<ProfileOptionData>>()
        // postValue is used because the final result is also posted from a worker thread; if both
        // posts land before the main thread dispatches, observers see only the final value.
        liveData.postValue(Resource.loading(null))
        executors.networkIO().execute {
            liveData.postValue(blockProfileSync(profileOptionData, enable))
        }
        return liveData
    }

    override fun blockProfileSync(
        profileOptionData: ProfileOptionDataHolder,
        enable: Boolean
    ): Resource<ProfileOptionData> {
        val pD = profileOptionData.data
        // Id resolution: profileid "p1" wins; if it is null and profileids is ["p2","p3"], "p2" is
        // used; if both are null, the empty string is used. An empty profileids list makes get(0)
        // throw.
        val value =
            profileOptionData.data.profileid ?: profileOptionData.data.profileids?.get(0) ?: ""
        val meta = profileOptionData.metaKey

        val metaData = meta.toMetaData()

        // Enabling goes through submitMisuse. Disabling goes through submitBlocked.
        return if (enable) {
            val status = api.submitMisuse(ProfileOption(pD, metaData))
            if (status.status == Status.SUCCESS) {
                // The BLOCK chat packet is sent before the local row is marked, both only after
                // the server reports SUCCESS.
                sendChatCodePacket.send(ChatCodePacket(value, ChatCode.BLOCK))
                // The block time is stored in whole seconds, for example 1700000000123 ms becomes
                // 1700000000.
                relationshipDao.setBlocked(value, System.currentTimeMillis() / 1000)
            }
            if (status.status == Status.UNSUCCESSFUL) {
                // The error is looked up by its shortcode. copy keeps every other field, a null
                // lookup clears message and header, and a null errorModel stays null.
                val error = status.errorModel?.message_shortcode?.let { getError(it) }
                status.errorModel =
                    status.errorModel?.copy(
                        message = error?.message,
                        header = error?.header
                    )
            }
            status.modifyData(pD)
        } else {
            val status = api.submitBlocked(ProfileOption(pD, metaData))
            if (status.status == Status.SUCCESS) {
                // After a successful unblock, the profile page is opened again for the same id.
                profileDetailRepo.openProfilePage(value)
            }
            if (status.status == Status.UNSUCCESSFUL) {
                val error = status.errorModel?.message_shortcode?.let { getError(it) }
                status.errorModel =
                    status.errorModel?.copy(
                        message = error?.message,
                        header = error?.header
                    )
            }
            status.modifyData(pD)
        }
    }

    override fun shortlistProfile(
        profileOptionData: ProfileOptionDataHolder,
        enable: Boolean
    ): LiveData<Resource<ProfileOptionData>> {
        val pD = profileOptionData.data
        val meta = profileOptionData.metaKey
        val liveData = MutableLiveData<Resource<ProfileOptionData>>()
        liveData.postValue(Resource.loading(null))
        executors.networkIO().execute {
            val value =
                profileOptionData.data.profileid ?: profileOptionData.data.profileids?.get(0) ?: ""
            val metaData = meta.toMetaData()

            // enable picks submitMisuse and false picks submitBlocked; only the local flag written
            // below differs from blockProfileSync.
            val status = if (enable) {
                api.submitMisuse(ProfileOption(pD, metaData))
            } else {
                api.submitBlocked(ProfileOption(pD, metaData))
            }
            if (status.status == Status.SUCCESS) {
                // The stored shortlist flag matches enable: true stores true.
                relationshipDao.setShortlisted(value, enable)
            }
            if (status.status == Status.UNSUCCESSFUL) {
                val error = status.errorModel?.message_shortcode?.let { getError(it) }
                status.errorModel =
                    status.errorModel?.copy(
                        message = error?.message,
                        header = error?.header
                    )
            }
            // Posted from the executor thread, after the loading value posted above.
            liveData.postValue(status.modifyData(pD))
        }
        return liveData
    }

    /**
     * Only ever sets the flag to true; this class has no path that clears it.
     */
    override fun dontShowAgain(profileOptionData: ProfileOptionDataHolder): LiveData<Resource<ProfileOptionData>> {
        val pD = profileOptionData.data
        val meta = profileOptionData.metaKey
        val liveData = MutableLiveData<Resource<ProfileOptionData>>()
        liveData.postValue(Resource.loading(null))
        executors.networkIO().execute {
            val value =
                profileOptionData.data.profileid ?: profileOptionData.data.profileids?.get(0) ?: ""

            val metaData = meta.toMetaData()

            // The success branch stores only the hide flag; no chat packet is sent.
            val status = api.submitMisuse(ProfileOption(pD, metaData))
            if (status.status == Status.SUCCESS) {
                relationshipDao.setDontShowAgain(value, true)
            }
            if (status.status == Status.UNSUCCESSFUL) {
                val error = status.errorModel?.message_shortcode?.let { getError(it) }
                status.errorModel =
                    status.errorModel?.copy(
                        message = error?.message,
                        header = error?.header
                    )
            }
            liveData.postValue(status.modifyData(pD))
        }
        return liveData
    }

    override fun reportMisuse(profileOptionData: ProfileOptionDataHolder): LiveData<Resource<ProfileOptionData>> {
        val liveData = MutableLiveData<Resource<ProfileOptionData>>()
        liveData.postValue(Resource.loading(null))
        executors.networkIO().execute {
            liveData.postValue(reportMisuseSync(profileOptionData))
        }
        return liveData
    }

    override fun reportMisuseSync(profileOptionData: ProfileOptionDataHolder): Resource<ProfileOptionData> {
        val pD = profileOptionData.data
        val meta = profileOptionData.metaKey
        val value =
            profileOptionData.data.profileid ?: profileOptionData.data.profileids?.get(0) ?: ""

        val metaData = meta.toMetaData()

        // Unlike blockProfileSync, this goes through submitOption, but a success has the same
        // local effect: a BLOCK chat packet plus a blocked timestamp in seconds.
        val status = api.submitOption(ProfileOption(pD, metaData))
        if (status.status == Status.SUCCESS) {
            sendChatCodePacket.send(ChatCodePacket(value, ChatCode.BLOCK))
            relationshipDao.setBlocked(value, System.currentTimeMillis() / 1000)
        }
        if (status.status == Status.UNSUCCESSFUL) {
            val error = status.errorModel?.message_shortcode?.let { getError(it) }
            status.errorModel =
                status.errorModel?.copy(
                    message = error?.message,
                    header = error?.header
                )
        }
        return status.modifyData(pD)
    }
}

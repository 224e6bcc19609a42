package com.zalvara.android.di

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.block.ProfileViewModelContract
import app.profile.source.ProfileLoader
import app.profile.source.ProfileRepository
import app.profile.source.ProfileSource
import chat.message.ChatMessageRepository
import chat.message.api.ChatMessageApi
import chat.message.api.RetrofitChatMessageApi
import chat.message.ChatRepository
import com.zalvara.android.repo.member.MemberRepo
import com.zalvara.android.repo.member.PreferenceMemberRepo
import com.zalvara.android.ui.setting.draft.Free2FreeDraftSettings
import com.zalvara.android.ui.setting.draft.IDraftSettings
import com.zalvara.android.utils.stringloader.ContextStringLoader
import com.zalvara.android.utils.stringloader.IStringLoader
import dagger.Binds
import com.zalvara.android.model.daily_recommendation.DRRepo
import com.zalvara.android.model.daily_recommendation.IRenvaNiaRepo
import dagger.Module
import dagger.Provides
import dagger.multibindings.Multibinds
import galravo.GalraVoStatusRepository
import galravo.GalraVoStatusSource
import javax.inject.Named
import lordetor.LordeTorRepo
import lordetor.LordeTorRepository
import profileapi.ProfileRemote
import profileapi.RetrofitProfileRemote

/**
 * Profile loading: the profiles service, the decorated profile sources (each area adds its own with `@IntoSet`), the
 * loader that picks one by decorator, the phone-verification (GalraVo) status, the daily
 * recommendations repository, the contextual photo prompt (LordeTor) repository and its draft
 * settings, the signed-in member, string resources and the chat message store.
 */
@Module
interface ProfileModule {

    @Multibinds
    fun profileSources(): Set<ProfileSource>

    @Binds
    fun bindProfileLoader(repository: ProfileRepository): ProfileLoader

    @Binds
    fun bindGalraVoStatusSource(repository: GalraVoStatusRepository): GalraVoStatusSource

    @Binds
    fun bindRenvaNiaRepo(repo: DRRepo): IRenvaNiaRepo

    @Binds
    fun bindLordeTorRepository(repo: LordeTorRepo): LordeTorRepository

    @Binds
    fun bindProfileRemote(remote: RetrofitProfileRemote): ProfileRemote

    @Binds
    fun bindMemberRepo(repo: PreferenceMemberRepo): MemberRepo

    @Binds
    fun bindStringLoader(loader: ContextStringLoader): IStringLoader

    @Binds
    fun bindDraftSettings(settings: Free2FreeDraftSettings): IDraftSettings.Repo

    @Binds
    fun bindChatMessages(repo: ChatMessageRepository): ChatRepository

    @Binds
    fun bindChatMessageApi(api: RetrofitChatMessageApi): ChatMessageApi

    companion object {
        /**
         * The most-preferred toggle the profile use case posts to and hands to its observers; the
         * use case is a singleton, so there is one toggle.
         */
        @Provides
        @Named("mostPreferred")
        fun provideMostPreferredToggle(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()

        /**
         * lists: the most-preferred switch as screens observe it (MoreMatchesToggleActivity): the
         * profile use case's toggle, re-posted from the stored preference.
         */
        @Provides
        @Named("mostPreferred")
        fun provideMostPreferredState(repo: ProfileViewModelContract): LiveData<Boolean> = repo.getMostPreferredToggleState()
    }
}

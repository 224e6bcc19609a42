/*
 * Binds the calls and meet settings classes. The abstract @Binds methods map an interface or a
 * ViewModel key to classes Dagger constructs itself. The companion's @Provides methods create
 * Retrofit services and build repositories and the settings view model through generated
 * _Factory.newInstance calls. Only the meet repository is @Singleton; everything else is rebuilt
 * per injection. All four view models land in the same ViewModel map.
 */
package com.zalvara.android.di

import androidx.lifecycle.ViewModel
import app.chat.block.ProfileViewModelContract
import app.meet.MeetTracker
import callstate.CallViewModel
import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.repo.member.MemberRepo
import com.zalvara.android.ui.chat.meet.GetProfilesForCall
import com.zalvara.android.ui.chat.meet.IZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.IZalvaraMeetRepo
import com.zalvara.android.ui.chat.meet.ZalvaraMeetManager
import com.zalvara.android.ui.chat.meet.repo.ZalvaraMeetRepo_Factory
import com.zalvara.android.ui.chat.meet.data.ZalvaraMeetApi
import com.zalvara.android.data.preference.PrefSaverOld
import android.content.Context
import retrofit2.Retrofit
import com.zalvara.android.ui.chat.meet.data.MeetSettingsAPI
import com.zalvara.android.ui.chat.meet.repo.MeetingSettingsRepo
import com.zalvara.android.ui.chat.meet.repo.MeetingSettingsRepoImpl_Factory
import meetsettings.ZalvaraMeetSettingsViewModel
import voipsettings.ZalvaraVOIPSettingsViewModel
import com.zalvara.android.ui.chat.meet.ui.settings.MeetSettingsViewmodel
import com.zalvara.android.ui.chat.meet.ui.settings.MeetSettingsViewmodel_Factory
import validation.ShaadiMeetSettingsValidator
import javax.inject.Singleton
import com.zalvara.android.utils.AppCoroutineDispatchers
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

/** The calls area's bindings. */
@Module
abstract class CallsModule {

    /**
     * Dagger must be able to construct ZalvaraMeetManager itself; callers see it only as
     * IZalvaraMeetManager.
     */
    @Binds
    abstract fun bindMeetManager(manager: ZalvaraMeetManager): IZalvaraMeetManager

    /**
     * CallViewModel comes from its own injectable constructor and is keyed in the map by its
     * class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CallViewModel::class)
    abstract fun bindCallViewModel(viewModel: CallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ZalvaraMeetSettingsViewModel::class)
    abstract fun bindMeetSettingsViewModel(viewModel: ZalvaraMeetSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ZalvaraVOIPSettingsViewModel::class)
    abstract fun bindVOIPSettingsViewModel(viewModel: ZalvaraVOIPSettingsViewModel): ViewModel

    companion object {
        /**
         * Creates a new Retrofit service proxy on each injection, from the shared Retrofit.
         */
        @Provides
        fun provideMeetSettingsAPI(retrofit: Retrofit): MeetSettingsAPI = retrofit.create(MeetSettingsAPI::class.java)

        /**
         * newInstance calls the constructor directly, so this method chooses the arguments, here
         * the concrete AppPreferenceHelper.
         */
        @Provides
        fun provideMeetingSettingsRepo(api: MeetSettingsAPI, preferenceHelper: AppPreferenceHelper): MeetingSettingsRepo =
            MeetingSettingsRepoImpl_Factory.newInstance(api, preferenceHelper)

        /**
         * With no declared return type, the binding is to GetProfilesForCall itself.
         */
        @Provides
        fun provideGetProfilesForCall(profiles: ProfileViewModelContract, memberRepo: MemberRepo, dispatchers: AppCoroutineDispatchers) =
            GetProfilesForCall(profiles, memberRepo, dispatchers)

        @Provides
        fun provideZalvaraMeetApi(retrofit: Retrofit): ZalvaraMeetApi = retrofit.create(ZalvaraMeetApi::class.java)

        @Provides
        @Singleton
        fun provideMeetRepo(preferenceHelper: AppPreferenceHelper, api: ZalvaraMeetApi, context: Context): IZalvaraMeetRepo =
            ZalvaraMeetRepo_Factory.newInstance(preferenceHelper, api, PrefSaverOld(context))

        @Provides
        @IntoMap
        @ViewModelKey(MeetSettingsViewmodel::class)
        fun provideMeetSettingsViewmodel(repo: MeetingSettingsRepo, validator: ShaadiMeetSettingsValidator): ViewModel =
            MeetSettingsViewmodel_Factory.newInstance(repo, validator)

        /**
         * The inferred return type binds MeetTracker as its concrete class.
         */
        @Provides
        fun provideMeetTracker(preferenceHelper: AppPreferenceHelper) = MeetTracker(preferenceHelper)
    }
}

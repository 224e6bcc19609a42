/*
 * Creates MeetsRepo instances from seven dependencies: a profile contract, the meet API, a DAO,
 * executors, coroutine dispatchers, a preference helper and a call-type mapper. get() resolves all
 * seven providers in constructor order and passes the values to newInstance, which can also be
 * called directly with values already in hand. The IMeets.Api input has the type that
 * MeetsTabModule_ProvidesMeetsApiFactory produces, and the MeetsRepo built here is the input of
 * MeetsTabModule_ProvidesMeetsRepoFactory.
 */
package com.zalvara.android.ui.chat.meet_tab;

import com.zalvara.android.data.preference.IPreferenceHelper;
import com.zalvara.android.utils.AppCoroutineDispatchers;

import dagger.internal.Factory;

import app.chat.block.ProfileViewModelContract;

import executors.AppExecutors;

import calltype.CallTypeMapper;

import javax.inject.Provider;

public final class MeetsRepo_Factory implements Factory<MeetsRepo> {
  private final Provider<ProfileViewModelContract> profileDetailRepoProvider;

  /**
   * Typed against the IMeets.Api interface rather than MeetLogsApi, so any binding of that
   * interface can supply it.
   */
  private final Provider<IMeets.Api> meetApiProvider;

  private final Provider<MeetsDao> meetsDaoProvider;

  private final Provider<AppExecutors> executorsProvider;

  private final Provider<AppCoroutineDispatchers> appCoroutineDispatchersProvider;

  private final Provider<IPreferenceHelper> appPreferenceHelperProvider;

  /**
   * Field names follow the constructor's parameter names rather than their types: this one
   * supplies a CallTypeMapper, and profileDetailRepoProvider supplies a ProfileViewModelContract.
   */
  private final Provider<CallTypeMapper> messageTypeToCallTypeProvider;

  public MeetsRepo_Factory(Provider<ProfileViewModelContract> profileDetailRepoProvider,
      Provider<IMeets.Api> meetApiProvider, Provider<MeetsDao> meetsDaoProvider,
      Provider<AppExecutors> executorsProvider,
      Provider<AppCoroutineDispatchers> appCoroutineDispatchersProvider,
      Provider<IPreferenceHelper> appPreferenceHelperProvider,
      Provider<CallTypeMapper> messageTypeToCallTypeProvider) {
    this.profileDetailRepoProvider = profileDetailRepoProvider;
    this.meetApiProvider = meetApiProvider;
    this.meetsDaoProvider = meetsDaoProvider;
    this.executorsProvider = executorsProvider;
    this.appCoroutineDispatchersProvider = appCoroutineDispatchersProvider;
    this.appPreferenceHelperProvider = appPreferenceHelperProvider;
    this.messageTypeToCallTypeProvider = messageTypeToCallTypeProvider;
  }

  @Override
  public MeetsRepo get() {
    // Every provider is asked for a value on each call and nothing is cached here, so each get()
    // builds a new MeetsRepo; a provider that throws stops construction before MeetsRepo's
    // constructor runs.
    return newInstance(profileDetailRepoProvider.get(), meetApiProvider.get(), meetsDaoProvider.get(), executorsProvider.get(), appCoroutineDispatchersProvider.get(), appPreferenceHelperProvider.get(), messageTypeToCallTypeProvider.get());
  }

  public static MeetsRepo_Factory create(Provider<ProfileViewModelContract> profileDetailRepoProvider,
      Provider<IMeets.Api> meetApiProvider, Provider<MeetsDao> meetsDaoProvider,
      Provider<AppExecutors> executorsProvider,
      Provider<AppCoroutineDispatchers> appCoroutineDispatchersProvider,
      Provider<IPreferenceHelper> appPreferenceHelperProvider,
      Provider<CallTypeMapper> messageTypeToCallTypeProvider) {
    return new MeetsRepo_Factory(profileDetailRepoProvider, meetApiProvider, meetsDaoProvider, executorsProvider, appCoroutineDispatchersProvider, appPreferenceHelperProvider, messageTypeToCallTypeProvider);
  }

  public static MeetsRepo newInstance(ProfileViewModelContract profileDetailRepo, IMeets.Api meetApi,
      MeetsDao meetsDao, AppExecutors executors,
      AppCoroutineDispatchers appCoroutineDispatchers,
      IPreferenceHelper appPreferenceHelper, CallTypeMapper messageTypeToCallType) {
    return new MeetsRepo(profileDetailRepo, meetApi, meetsDao, executors, appCoroutineDispatchers, appPreferenceHelper, messageTypeToCallType);
  }
}

/*
 * Builds RelationshipModel objects for Dagger from sixteen dependencies, each held as a
 * javax.inject Provider. The constructor and create only store the providers. get() resolves all
 * sixteen in parameter order and passes them to newInstance, which invokes the RelationshipModel
 * constructor. Every get() therefore yields a new model, while any sharing of the repository,
 * state machines, executors or other collaborators comes from how the supplied providers are
 * bound. ProfileOptionsUseCase_Factory in this document takes a RelationshipModel as one of its
 * inputs.
 */
package com.zalvara.android.model.relationship;

import app.chat.block.ProfileViewModelContract;
import app.chat.listener.StringConstants;
import app.bravoza.BravoZaRepository;
import app.tracking3.TrackerManager;

import executors.AppExecutors;

import settings.AppSettings;

import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.ui.setting.draft.IDraftSettings;
import com.zalvara.android.utils.stringloader.IStringLoader;

import dagger.internal.Factory;

import matching.TrackableView;

import galravo.GalraVoStatusSource;

import relationship.RelationshipRepo;

import javax.inject.Provider;

public final class RelationshipModel_Factory implements Factory<RelationshipModel> {
  private final Provider<RelationshipRepo> repoProvider;

  private final Provider<TrackableView> itsMatchUseCaseProvider;

  /**
   * Despite the name, this supplies the whole AppSettings, which is passed on as the allowGalraVo
   * argument.
   */
  private final Provider<AppSettings> allowGalraVoProvider;

  private final Provider<GalraVoStatusSource> galraVoStatusUsecaseProvider;

  private final Provider<BravoZaRepository> bravoZaRepoProvider;

  /**
   * The state machine and the auto-connect machine come from separate providers. Each get() on
   * this factory asks both anew, so their lifetime relative to the model is set by their own
   * bindings.
   */
  private final Provider<RelationshipStateMachine> stateMachineProvider;

  private final Provider<IPremiumMessageProvider> premiumMessageProvider;

  private final Provider<IDateProvider> dateProvider;

  private final Provider<RelationshipAutoConnectMachine> autoConnectMachineProvider;

  /**
   * Supplies the same ProfileViewModelContract type that ProfileOptionsUseCase_Factory takes as
   * detailRepo. Whether both receive one shared instance depends on the binding behind these
   * providers.
   */
  private final Provider<ProfileViewModelContract> profileDetailRepoProvider;

  private final Provider<PreferenceUtil> preferenceUtilProvider;

  private final Provider<IStringLoader> loaderProvider;

  /**
   * StringConstants and IStringLoader arrive through separate providers and are passed as the
   * loader and constants arguments, in that order.
   */
  private final Provider<StringConstants> constantsProvider;

  private final Provider<TrackerManager> trackerProvider;

  private final Provider<IDraftSettings.Repo> draftRepoProvider;

  /**
   * AppExecutors is resolved last and handed to the model as its executors argument. The factory
   * itself runs nothing on it, so every provider call here happens on the caller's thread.
   */
  private final Provider<AppExecutors> executorsProvider;

  /**
   * Only stores references. Because no provider is called here, any failure in a dependency is
   * deferred to get().
   */
  public RelationshipModel_Factory(Provider<RelationshipRepo> repoProvider,
      Provider<TrackableView> itsMatchUseCaseProvider, Provider<AppSettings> allowGalraVoProvider,
      Provider<GalraVoStatusSource> galraVoStatusUsecaseProvider,
      Provider<BravoZaRepository> bravoZaRepoProvider,
      Provider<RelationshipStateMachine> stateMachineProvider,
      Provider<IPremiumMessageProvider> premiumMessageProvider,
      Provider<IDateProvider> dateProvider,
      Provider<RelationshipAutoConnectMachine> autoConnectMachineProvider,
      Provider<ProfileViewModelContract> profileDetailRepoProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<IStringLoader> loaderProvider,
      Provider<StringConstants> constantsProvider, Provider<TrackerManager> trackerProvider,
      Provider<IDraftSettings.Repo> draftRepoProvider, Provider<AppExecutors> executorsProvider) {
    this.repoProvider = repoProvider;
    this.itsMatchUseCaseProvider = itsMatchUseCaseProvider;
    this.allowGalraVoProvider = allowGalraVoProvider;
    this.galraVoStatusUsecaseProvider = galraVoStatusUsecaseProvider;
    this.bravoZaRepoProvider = bravoZaRepoProvider;
    this.stateMachineProvider = stateMachineProvider;
    this.premiumMessageProvider = premiumMessageProvider;
    this.dateProvider = dateProvider;
    this.autoConnectMachineProvider = autoConnectMachineProvider;
    this.profileDetailRepoProvider = profileDetailRepoProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
    this.loaderProvider = loaderProvider;
    this.constantsProvider = constantsProvider;
    this.trackerProvider = trackerProvider;
    this.draftRepoProvider = draftRepoProvider;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public RelationshipModel get() {
    // Resolves providers left to right, from repoProvider first to executorsProvider last. An
    // exception from any provider stops the chain before the RelationshipModel constructor runs,
    // so a partly wired model is never created.
    return newInstance(repoProvider.get(), itsMatchUseCaseProvider.get(), allowGalraVoProvider.get(), galraVoStatusUsecaseProvider.get(), bravoZaRepoProvider.get(), stateMachineProvider.get(), premiumMessageProvider.get(), dateProvider.get(), autoConnectMachineProvider.get(), profileDetailRepoProvider.get(), preferenceUtilProvider.get(), loaderProvider.get(), constantsProvider.get(), trackerProvider.get(), draftRepoProvider.get(), executorsProvider.get());
  }

  /**
   * Returns a new factory wrapping the same providers, with no validation or caching added.
   */
  public static RelationshipModel_Factory create(Provider<RelationshipRepo> repoProvider,
      Provider<TrackableView> itsMatchUseCaseProvider, Provider<AppSettings> allowGalraVoProvider,
      Provider<GalraVoStatusSource> galraVoStatusUsecaseProvider,
      Provider<BravoZaRepository> bravoZaRepoProvider,
      Provider<RelationshipStateMachine> stateMachineProvider,
      Provider<IPremiumMessageProvider> premiumMessageProvider,
      Provider<IDateProvider> dateProvider,
      Provider<RelationshipAutoConnectMachine> autoConnectMachineProvider,
      Provider<ProfileViewModelContract> profileDetailRepoProvider,
      Provider<PreferenceUtil> preferenceUtilProvider, Provider<IStringLoader> loaderProvider,
      Provider<StringConstants> constantsProvider, Provider<TrackerManager> trackerProvider,
      Provider<IDraftSettings.Repo> draftRepoProvider, Provider<AppExecutors> executorsProvider) {
    return new RelationshipModel_Factory(repoProvider, itsMatchUseCaseProvider, allowGalraVoProvider, galraVoStatusUsecaseProvider, bravoZaRepoProvider, stateMachineProvider, premiumMessageProvider, dateProvider, autoConnectMachineProvider, profileDetailRepoProvider, preferenceUtilProvider, loaderProvider, constantsProvider, trackerProvider, draftRepoProvider, executorsProvider);
  }

  /**
   * Builds a model straight from concrete dependencies. The AppSettings passed as allowGalraVo
   * goes to the constructor as is, so what the model reads from it is decided by
   * RelationshipModel, not here.
   */
  public static RelationshipModel newInstance(RelationshipRepo repo,
      TrackableView itsMatchUseCase, AppSettings allowGalraVo,
      GalraVoStatusSource galraVoStatusUsecase,
      BravoZaRepository bravoZaRepo, RelationshipStateMachine stateMachine,
      IPremiumMessageProvider premiumMessageProvider, IDateProvider dateProvider,
      RelationshipAutoConnectMachine autoConnectMachine, ProfileViewModelContract profileDetailRepo,
      PreferenceUtil preferenceUtil, IStringLoader loader, StringConstants constants, TrackerManager tracker,
      IDraftSettings.Repo draftRepo, AppExecutors executors) {
    return new RelationshipModel(repo, itsMatchUseCase, allowGalraVo, galraVoStatusUsecase, bravoZaRepo, stateMachine, premiumMessageProvider, dateProvider, autoConnectMachine, profileDetailRepo, preferenceUtil, loader, constants, tracker, draftRepo, executors);
  }
}

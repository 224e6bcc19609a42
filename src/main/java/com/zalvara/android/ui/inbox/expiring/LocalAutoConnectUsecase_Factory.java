/*
 * Supplies LocalAutoConnectUsecase, the auto-connect dependency taken by ExpiringInterestUseCase.
 * It is built from an auto-connect machine, a relationship state machine, a
 * ProfileViewModelContract, a RelationshipRepo and a coroutine dispatcher. The constructor
 * captures the providers and does not touch them until get(), which resolves all five and calls
 * newInstance(). As a result, the dependencies are resolved only when a use case is requested, not
 * when the factory is wired.
 */
package com.zalvara.android.ui.inbox.expiring;

import com.zalvara.android.model.relationship.RelationshipAutoConnectMachine;
import com.zalvara.android.model.relationship.RelationshipStateMachine;
import relationship.RelationshipRepo;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

import app.chat.block.ProfileViewModelContract;

public final class LocalAutoConnectUsecase_Factory implements Factory<LocalAutoConnectUsecase> {
  private final Provider<RelationshipAutoConnectMachine> autoConnectMachineProvider;

  private final Provider<RelationshipStateMachine> relationshipStateMachineProvider;

  /**
   * Named profileRepoProvider but typed ProfileViewModelContract. The newInstance() parameter
   * carries the same name.
   */
  private final Provider<ProfileViewModelContract> profileRepoProvider;

  private final Provider<RelationshipRepo> relationshipRepoProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  public LocalAutoConnectUsecase_Factory(
      Provider<RelationshipAutoConnectMachine> autoConnectMachineProvider,
      Provider<RelationshipStateMachine> relationshipStateMachineProvider,
      Provider<ProfileViewModelContract> profileRepoProvider,
      Provider<RelationshipRepo> relationshipRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    this.autoConnectMachineProvider = autoConnectMachineProvider;
    this.relationshipStateMachineProvider = relationshipStateMachineProvider;
    this.profileRepoProvider = profileRepoProvider;
    this.relationshipRepoProvider = relationshipRepoProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public LocalAutoConnectUsecase get() {
    // Resolution order follows the constructor: both machines first, then the profile contract,
    // the relationship repo and the dispatcher.
    return newInstance(autoConnectMachineProvider.get(), relationshipStateMachineProvider.get(), profileRepoProvider.get(), relationshipRepoProvider.get(), coroutineDispatcherProvider.get());
  }

  public static LocalAutoConnectUsecase_Factory create(
      Provider<RelationshipAutoConnectMachine> autoConnectMachineProvider,
      Provider<RelationshipStateMachine> relationshipStateMachineProvider,
      Provider<ProfileViewModelContract> profileRepoProvider,
      Provider<RelationshipRepo> relationshipRepoProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider) {
    return new LocalAutoConnectUsecase_Factory(autoConnectMachineProvider, relationshipStateMachineProvider, profileRepoProvider, relationshipRepoProvider, coroutineDispatcherProvider);
  }

  /**
   * Passes the five objects unchanged to the LocalAutoConnectUsecase constructor, so a caller
   * building one by hand must supply them in this order.
   */
  public static LocalAutoConnectUsecase newInstance(RelationshipAutoConnectMachine autoConnectMachine,
      RelationshipStateMachine relationshipStateMachine,
      ProfileViewModelContract profileRepo, RelationshipRepo relationshipRepo,
      CoroutineDispatcher coroutineDispatcher) {
    return new LocalAutoConnectUsecase(autoConnectMachine, relationshipStateMachine, profileRepo, relationshipRepo, coroutineDispatcher);
  }
}

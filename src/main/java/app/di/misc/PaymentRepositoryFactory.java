/*
 * A Dagger factory that builds a PaymentRepository from a RelationshipRepository and a
 * ProfileViewModelContract. The constructor only stores the two providers, and they are resolved
 * only inside get, so creating the factory does no dependency work. Each get call constructs a new
 * repository through newInstance. Whether the two inputs are shared between calls depends on the
 * providers given to create.
 */
package app.di.misc;

import app.chat.block.ProfileViewModelContract;

import dagger.internal.Factory;
import relationship.RelationshipRepository;
import javax.inject.Provider;

public final class PaymentRepositoryFactory implements Factory<PaymentRepository> {
  private final Provider<RelationshipRepository> relationshipRepositoryProvider;

  private final Provider<ProfileViewModelContract> profileViewModelContractProvider;

  public PaymentRepositoryFactory(
      Provider<RelationshipRepository> relationshipRepositoryProvider,
      Provider<ProfileViewModelContract> profileViewModelContractProvider) {
    this.relationshipRepositoryProvider = relationshipRepositoryProvider;
    this.profileViewModelContractProvider = profileViewModelContractProvider;
  }

  @Override
  public PaymentRepository get() {
    return newInstance(relationshipRepositoryProvider.get(), profileViewModelContractProvider.get());
  }

  public static PaymentRepositoryFactory create(
      Provider<RelationshipRepository> relationshipRepositoryProvider,
      Provider<ProfileViewModelContract> profileViewModelContractProvider) {
    return new PaymentRepositoryFactory(relationshipRepositoryProvider, profileViewModelContractProvider);
  }

  public static PaymentRepository newInstance(RelationshipRepository relationshipRepository,
      ProfileViewModelContract profileViewModelContract) {
    return new PaymentRepository(relationshipRepository, profileViewModelContract);
  }
}

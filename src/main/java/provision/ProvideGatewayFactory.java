/*
 * Dagger factory that binds DraftRepositoryWriter to whatever the ProvisionModule's provideGateway
 * returns for the RelationshipRepositoryImpl taken from the provider.
 */
package provision;

import app.contact.DraftRepositoryWriter;
import app.contact.RelationshipRepositoryImpl;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideGatewayFactory implements Factory<DraftRepositoryWriter> {
  private final ProvisionModule gatewayModule;
  private final Provider<RelationshipRepositoryImpl> gatewayProvider;

  public ProvideGatewayFactory(ProvisionModule gatewayModule, Provider<RelationshipRepositoryImpl> gatewayProvider) {
    this.gatewayModule = gatewayModule;
    this.gatewayProvider = gatewayProvider;
  }

  public static ProvideGatewayFactory create(ProvisionModule gatewayModule, Provider<RelationshipRepositoryImpl> gatewayProvider) {
    return new ProvideGatewayFactory(gatewayModule, gatewayProvider);
  }

  /**
   * Static, so callers need no factory instance; a null result from provideGateway throws instead
   * of being injected.
   */
  public static DraftRepositoryWriter provideGateway(ProvisionModule instance, RelationshipRepositoryImpl gateway) {
    return Preconditions.checkNotNullFromProvides(instance.provideGateway(gateway));
  }

  @Override
  public DraftRepositoryWriter get() {
    return provideGateway(gatewayModule, gatewayProvider.get());
  }
}

/*
 * Dagger factory that builds a CacheProto around the ContactFilterDataSource taken from its
 * provider.
 */
package presenter;

import dagger.internal.Factory;
import app.rensato.contact.ContactFilterDataSource;
import javax.inject.Provider;

public final class ProvideInteractorFactory implements Factory<CacheProto> {
  private final Provider<ContactFilterDataSource> dataProvider;

  public ProvideInteractorFactory(Provider<ContactFilterDataSource> dataProvider) {
    this.dataProvider = dataProvider;
  }

  public static ProvideInteractorFactory create(Provider<ContactFilterDataSource> dataProvider) {
    return new ProvideInteractorFactory(dataProvider);
  }

  public static CacheProto provideInteractor(ContactFilterDataSource data) {
    return new CacheProto(data);
  }

  @Override
  public CacheProto get() {
    return provideInteractor(dataProvider.get());
  }
}

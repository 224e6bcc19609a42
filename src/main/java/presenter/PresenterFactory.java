/*
 * Dagger factory that constructs a Presenter on every get(), pulling an IncomeMapper, a
 * PreferenceLookup and a RangeData from their providers in that order and passing them to the
 * constructor.
 */
package presenter;

import dagger.internal.Factory;
import app.lookup.PreferenceLookup;
import rensato.IncomeMapper;
import javax.inject.Provider;
import range.RangeData;

public final class PresenterFactory implements Factory<Presenter> {
  private final Provider<IncomeMapper> gatewayProvider;

  private final Provider<PreferenceLookup> cacheProvider;

  private final Provider<RangeData> clientProvider;

  public PresenterFactory(Provider<IncomeMapper> gatewayProvider,
      Provider<PreferenceLookup> cacheProvider, Provider<RangeData> clientProvider) {
    this.gatewayProvider = gatewayProvider;
    this.cacheProvider = cacheProvider;
    this.clientProvider = clientProvider;
  }

  public static PresenterFactory create(Provider<IncomeMapper> gatewayProvider,
      Provider<PreferenceLookup> cacheProvider, Provider<RangeData> clientProvider) {
    return new PresenterFactory(gatewayProvider, cacheProvider, clientProvider);
  }

  /**
   * No module call or null check here: the Presenter constructor is called directly, so each call
   * yields a separate instance and this class caches nothing.
   */
  public static Presenter providePresenter(IncomeMapper gateway, PreferenceLookup cache, RangeData client) {
    return new Presenter(gateway, cache, client);
  }

  @Override
  public Presenter get() {
    return providePresenter(gatewayProvider.get(), cacheProvider.get(), clientProvider.get());
  }
}

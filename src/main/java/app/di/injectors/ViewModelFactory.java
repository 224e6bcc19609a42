/*
 * Dagger factory that builds an EmiPlanLogicImpl around an EmiPlanRepository; each get() resolves
 * the repository and constructs a new logic object.
 */
package app.di.injectors;

import javax.inject.Provider;

public final class ViewModelFactory implements dagger.internal.Factory<EmiPlanLogicImpl> {
  /**
   * Typed as EmiPlanRepository rather than a concrete class, so the graph decides which
   * implementation arrives.
   */
  private final Provider<EmiPlanRepository> provider;

  public ViewModelFactory(Provider<EmiPlanRepository> provider) {
    this.provider = provider;
  }

  @Override
  public EmiPlanLogicImpl get() {
    return newInstance(provider.get());
  }

  public static ViewModelFactory create(Provider<EmiPlanRepository> provider) {
    return new ViewModelFactory(provider);
  }

  public static EmiPlanLogicImpl newInstance(EmiPlanRepository repository) {
    return new EmiPlanLogicImpl(repository);
  }
}

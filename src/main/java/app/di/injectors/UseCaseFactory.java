/*
 * Dagger factory producing an EmiPlansViewModel from EmiPlanLogic and AppExecutors. Each get()
 * resolves both providers and constructs a new view model through newInstance(), while create()
 * only wraps the providers.
 */
package app.di.injectors;

import executors.AppExecutors;

import javax.inject.Provider;

public final class UseCaseFactory implements dagger.internal.Factory<EmiPlansViewModel> {
  /**
   * Typed as EmiPlanLogic rather than a concrete class, so whichever binding the graph supplies
   * for that type is used here.
   */
  private final Provider<EmiPlanLogic> logicProvider;

  private final Provider<AppExecutors> executorsProvider;

  public UseCaseFactory(
      Provider<EmiPlanLogic> logicProvider, Provider<AppExecutors> executorsProvider) {
    this.logicProvider = logicProvider;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public EmiPlansViewModel get() {
    return newInstance(logicProvider.get(), executorsProvider.get());
  }

  public static UseCaseFactory create(
      Provider<EmiPlanLogic> logicProvider, Provider<AppExecutors> executorsProvider) {
    return new UseCaseFactory(logicProvider, executorsProvider);
  }

  public static EmiPlansViewModel newInstance(EmiPlanLogic logic, AppExecutors executors) {
    return new EmiPlansViewModel(logic, executors);
  }
}

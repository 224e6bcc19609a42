/*
 * Supplies the IExitIntentTracker binding: get() resolves an ExitIntentTrackingUseCase and passes
 * it to TrackingModule.provideExitIntentTracker, whose result goes through Preconditions.d.
 */
package app.tracking2;

import com.zalvara.android.utils.tracking.ExitIntentTrackingUseCase;
import com.zalvara.android.utils.tracking.IExitIntentTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ExitIntentTrackerFactory implements Factory<IExitIntentTracker> {
  private final TrackingModule module;

  private final Provider<ExitIntentTrackingUseCase> exitIntentUseCaseProvider;

  public ExitIntentTrackerFactory(TrackingModule module,
      Provider<ExitIntentTrackingUseCase> exitIntentUseCaseProvider) {
    this.module = module;
    this.exitIntentUseCaseProvider = exitIntentUseCaseProvider;
  }

  public static ExitIntentTrackerFactory create(TrackingModule module,
      Provider<ExitIntentTrackingUseCase> exitIntentUseCaseProvider) {
    return new ExitIntentTrackerFactory(module, exitIntentUseCaseProvider);
  }

  public static IExitIntentTracker newInstance(TrackingModule module,
      ExitIntentTrackingUseCase exitIntentUseCase) {
    // Whatever object the module returns for the use case is what callers receive under the
    // interface type.
    return Preconditions.d(module.provideExitIntentTracker(exitIntentUseCase));
  }

  @Override
  public IExitIntentTracker get() {
    // The use case is fetched from its provider and the module method is run on each call. This
    // factory caches nothing itself.
    return newInstance(module, exitIntentUseCaseProvider.get());
  }
}

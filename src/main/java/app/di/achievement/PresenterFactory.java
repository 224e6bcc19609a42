/*
 * A Dagger factory for LoginViewModel, fed by five providers: a login use case, an achievement
 * tracker, a tracker manager, a tracking service and the app executors. get resolves each provider
 * at call time and passes the results to newInstance, which constructs a new view model every
 * time, so this factory holds no instance of its own. create and the constructor are two
 * equivalent ways to build the factory. newInstance can also be called directly when all five
 * dependencies are already at hand.
 */
package app.di.achievement;

import app.tracking3.TrackerManager;
import app.tracking.TrackingService;

import dagger.internal.Factory;
import executors.AppExecutors;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<LoginViewModel> {
  private final Provider<LoginUseCase> useCaseProvider;

  private final Provider<AchievementTracker> snowplowTrackerProvider;

  private final Provider<TrackerManager> trackerManagerProvider;

  private final Provider<TrackingService> falconLogicProvider;

  private final Provider<AppExecutors> executorsProvider;

  public PresenterFactory(Provider<LoginUseCase> useCaseProvider,
      Provider<AchievementTracker> snowplowTrackerProvider,
      Provider<TrackerManager> trackerManagerProvider,
      Provider<TrackingService> falconLogicProvider, Provider<AppExecutors> executorsProvider) {
    this.useCaseProvider = useCaseProvider;
    this.snowplowTrackerProvider = snowplowTrackerProvider;
    this.trackerManagerProvider = trackerManagerProvider;
    this.falconLogicProvider = falconLogicProvider;
    this.executorsProvider = executorsProvider;
  }

  @Override
  public LoginViewModel get() {
    return newInstance(useCaseProvider.get(), snowplowTrackerProvider.get(), trackerManagerProvider.get(), falconLogicProvider.get(), executorsProvider.get());
  }

  public static PresenterFactory create(Provider<LoginUseCase> useCaseProvider,
      Provider<AchievementTracker> snowplowTrackerProvider,
      Provider<TrackerManager> trackerManagerProvider,
      Provider<TrackingService> falconLogicProvider, Provider<AppExecutors> executorsProvider) {
    return new PresenterFactory(useCaseProvider, snowplowTrackerProvider, trackerManagerProvider, falconLogicProvider, executorsProvider);
  }

  public static LoginViewModel newInstance(LoginUseCase useCase,
      AchievementTracker snowplowTracker, TrackerManager trackerManager,
      TrackingService falconLogic, AppExecutors executors) {
    return new LoginViewModel(useCase, snowplowTracker, trackerManager, falconLogic, executors);
  }
}

package app.di.achievement;

import app.tracking3.TrackerManager;
import app.tracking.TrackingService;

import dagger.internal.Factory;
import executors.AppExecutors;
import tz.a_2;

/**
 * Each get() resolves all five providers and builds a new LoginViewModel. Any sharing comes from
 * component scoping.
 */
public final class PresenterFactory implements Factory<LoginViewModel> {
  private final a_2<LoginUseCase> useCaseProvider;

  private final a_2<AchievementTracker> snowplowTrackerProvider;

  private final a_2<TrackerManager> trackerManagerProvider;

  private final a_2<TrackingService> falconLogicProvider;

  private final a_2<AppExecutors> executorsProvider;

  public PresenterFactory(a_2<LoginUseCase> useCaseProvider,
      a_2<AchievementTracker> snowplowTrackerProvider,
      a_2<TrackerManager> trackerManagerProvider,
      a_2<TrackingService> falconLogicProvider, a_2<AppExecutors> executorsProvider) {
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

  public static PresenterFactory create(a_2<LoginUseCase> useCaseProvider,
      a_2<AchievementTracker> snowplowTrackerProvider,
      a_2<TrackerManager> trackerManagerProvider,
      a_2<TrackingService> falconLogicProvider, a_2<AppExecutors> executorsProvider) {
    return new PresenterFactory(useCaseProvider, snowplowTrackerProvider, trackerManagerProvider, falconLogicProvider, executorsProvider);
  }

  public static LoginViewModel newInstance(LoginUseCase useCase,
      AchievementTracker snowplowTracker, TrackerManager trackerManager,
      TrackingService falconLogic, AppExecutors executors) {
    // The order must match LoginViewModel's constructor: use case, achievement tracker, tracker
    // manager, tracking service, executors. Swapping two arguments of the same type would compile
    // unnoticed.
    return new LoginViewModel(useCase, snowplowTracker, trackerManager, falconLogic, executors);
  }
}

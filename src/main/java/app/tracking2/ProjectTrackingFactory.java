package app.tracking2;

import com.zalvara.android.utils.tracking.IProjectTracking;
import com.zalvara.android.utils.tracking.ProjectTracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tz.a_2;

/**
 * Resolves IProjectTracking by handing the concrete ProjectTracking to TrackingModule; the module
 * decides what is returned.
 */
public final class ProjectTrackingFactory implements Factory<IProjectTracking> {
  /**
   * Despite its name this is the module itself, shared by every get(), not a provider.
   */
  private final TrackingModule moduleProvider;

  private final a_2<ProjectTracking> projectTrackingProvider;

  public ProjectTrackingFactory(TrackingModule moduleProvider,
      a_2<ProjectTracking> projectTrackingProvider) {
    this.moduleProvider = moduleProvider;
    this.projectTrackingProvider = projectTrackingProvider;
  }

  public static ProjectTrackingFactory create(TrackingModule moduleProvider,
      a_2<ProjectTracking> projectTrackingProvider) {
    return new ProjectTrackingFactory(moduleProvider, projectTrackingProvider);
  }

  public static IProjectTracking newInstance(TrackingModule module,
      ProjectTracking projectTracking) {
    return Preconditions.d(module.provideProjectTracking(projectTracking));
  }

  @Override
  public IProjectTracking get() {
    return newInstance(moduleProvider, projectTrackingProvider.get());
  }
}

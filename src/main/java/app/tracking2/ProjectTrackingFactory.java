/*
 * Exposes a ProjectTracking as IProjectTracking: get() resolves the concrete object, and
 * TrackingModule.provideProjectTracking decides what is returned under the interface.
 */
package app.tracking2;

import com.zalvara.android.utils.tracking.IProjectTracking;
import com.zalvara.android.utils.tracking.ProjectTracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProjectTrackingFactory implements Factory<IProjectTracking> {
  private final TrackingModule module;

  private final Provider<ProjectTracking> projectTrackingProvider;

  public ProjectTrackingFactory(TrackingModule module,
      Provider<ProjectTracking> projectTrackingProvider) {
    this.module = module;
    this.projectTrackingProvider = projectTrackingProvider;
  }

  public static ProjectTrackingFactory create(TrackingModule module,
      Provider<ProjectTracking> projectTrackingProvider) {
    return new ProjectTrackingFactory(module, projectTrackingProvider);
  }

  public static IProjectTracking newInstance(TrackingModule module,
      ProjectTracking projectTracking) {
    // The module's return value is passed through Preconditions.d and returned. No other checks
    // happen in this class.
    return Preconditions.d(module.provideProjectTracking(projectTracking));
  }

  @Override
  public IProjectTracking get() {
    // Resolves the ProjectTracking again on every call, then repeats the module call.
    return newInstance(module, projectTrackingProvider.get());
  }
}

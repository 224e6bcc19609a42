package app.di.achievement;

import android.content.Context;

import dagger.internal.Factory;
import tz.a_2;

/**
 * Produces GoogleSignInHelper. Each get() creates a helper bound to whichever Context the provider
 * returns.
 */
public final class AchievementTrackerFactory implements Factory<GoogleSignInHelper> {
  private final a_2<Context> contextProvider;

  public AchievementTrackerFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleSignInHelper get() {
    return newInstance(contextProvider.get());
  }

  public static AchievementTrackerFactory create(a_2<Context> contextProvider) {
    return new AchievementTrackerFactory(contextProvider);
  }

  public static GoogleSignInHelper newInstance(Context context) {
    return new GoogleSignInHelper(context);
  }
}

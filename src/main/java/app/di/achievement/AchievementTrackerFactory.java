/*
 * A Dagger factory that builds the sign-in helper type from a Context. get pulls the Context from
 * its provider and hands it to newInstance, which constructs a new helper on each call, so nothing
 * is cached here.
 */
package app.di.achievement;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AchievementTrackerFactory implements Factory<GoogleSignInHelper> {
  private final Provider<Context> contextProvider;

  public AchievementTrackerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleSignInHelper get() {
    return newInstance(contextProvider.get());
  }

  public static AchievementTrackerFactory create(Provider<Context> contextProvider) {
    return new AchievementTrackerFactory(contextProvider);
  }

  public static GoogleSignInHelper newInstance(Context context) {
    return new GoogleSignInHelper(context);
  }
}

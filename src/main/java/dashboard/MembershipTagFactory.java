/*
 * Supplies a MembershipTagEnum to Dagger: each get() fetches a PreferenceUtil from the provider
 * and hands it to the ProfileTagResolver module's resolveMembershipTag.
 */
package dashboard;

import com.zalvara.android.data.preference.PreferenceUtil;
import com.zalvara.android.model.relationship.MembershipTagEnum;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MembershipTagFactory implements Factory<MembershipTagEnum> {
  private final ProfileTagResolver tagModule;

  private final Provider<PreferenceUtil> tagProvider;

  public MembershipTagFactory(ProfileTagResolver tagModule, Provider<PreferenceUtil> tagProvider) {
    this.tagModule = tagModule;
    this.tagProvider = tagProvider;
  }

  public static MembershipTagFactory create(ProfileTagResolver tagModule,
      Provider<PreferenceUtil> tagProvider) {
    return new MembershipTagFactory(tagModule, tagProvider);
  }

  /**
   * Static, so it needs no factory instance; a null from resolveMembershipTag makes
   * checkNotNullFromProvides throw instead of letting null be injected.
   */
  public static MembershipTagEnum provideMembershipTag(ProfileTagResolver instance,
      PreferenceUtil tag) {
    return Preconditions.checkNotNullFromProvides(instance.resolveMembershipTag(tag));
  }

  @Override
  public MembershipTagEnum get() {
    return provideMembershipTag(tagModule, tagProvider.get());
  }
}

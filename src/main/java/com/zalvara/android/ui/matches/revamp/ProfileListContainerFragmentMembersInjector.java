/*
 * Static setters for the three injected fields of a ProfileListContainerFragment. Each stores its
 * argument unchecked, so they can run in any order and a null argument is kept as is.
 * injectViewModelFactory is the one whose name matches its field.
 */
package com.zalvara.android.ui.matches.revamp;

import androidx.lifecycle.ViewModelProvider;

import galravo.GalraVoStatusSource;

import app.matches.profilecard.TabFactory;


public final class ProfileListContainerFragmentMembersInjector {

  /**
   * The method names do not match the fields they set. This one assigns galraVoStatusUsecase, and
   * injectRepository assigns tabBasedFragments.
   */
  public static void injectTracking(ProfileListContainerFragment instance, GalraVoStatusSource galraVoStatusUsecase) {
    instance.galraVoStatusUsecase = galraVoStatusUsecase;
  }

  public static void injectRepository(ProfileListContainerFragment instance,
                                      TabFactory tabBasedFragments) {
    instance.tabBasedFragments = tabBasedFragments;
  }

  public static void injectViewModelFactory(ProfileListContainerFragment instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

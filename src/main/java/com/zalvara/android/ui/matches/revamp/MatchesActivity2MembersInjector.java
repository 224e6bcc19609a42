/*
 * Static setters for a MatchesActivity2: injectPresenterFactory stores an AppRatingLauncher in
 * appRatingLauncher, and injectViewModelFactory stores the ViewModelProvider.Factory, each without
 * any check.
 */
package com.zalvara.android.ui.matches.revamp;

import androidx.lifecycle.ViewModelProvider;

import apprating.AppRatingLauncher;


public final class MatchesActivity2MembersInjector {

  public static void injectPresenterFactory(MatchesActivity2 instance,
                                            AppRatingLauncher appRatingLauncher) {
    instance.appRatingLauncher = appRatingLauncher;
  }

  public static void injectViewModelFactory(MatchesActivity2 instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Gives a SearchActivity its ViewModelProvider.Factory by writing the viewModelFactory field
 * directly, so that field must stay accessible from this package.
 */
package app.search.lookup;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.ui.complete_your_profile.search.SearchActivity;

import injector.MembersInjector;

public final class SearchActivityInjector implements MembersInjector<SearchActivity> {
  public static void injectViewModelFactory(
      SearchActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

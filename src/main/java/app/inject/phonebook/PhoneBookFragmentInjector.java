/*
 * Sets two fields on a PhoneBookFragment: a ProfileDetailIntentFactory and a
 * ViewModelProvider.Factory. Each method only assigns its argument, and a later call replaces the
 * earlier value.
 */
package app.inject.phonebook;

import androidx.lifecycle.ViewModelProvider;

import app.chat.block.ProfileDetailIntentFactory;

import com.zalvara.android.ui.inbox.phonebook.PhoneBookFragment;


public final class PhoneBookFragmentInjector {
  public static void injectPresenter(PhoneBookFragment instance,
      ProfileDetailIntentFactory profileDetailIntentFactory) {
    instance.profileDetailIntentFactory = profileDetailIntentFactory;
  }

  public static void injectViewModelFactory(PhoneBookFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

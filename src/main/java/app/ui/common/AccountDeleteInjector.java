package app.ui.common;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.ui.account_deletion.views.AccountDeleteActivity;

import executors.AppExecutors;

import injector.MembersInjector;

public final class AccountDeleteInjector implements MembersInjector<AccountDeleteActivity> {
  /**
   * Writes AppExecutors straight into the appExecutors field, so that field must stay visible from
   * this package.
   */
  public static void injectDependency(
      AccountDeleteActivity instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectViewModelFactory(
      AccountDeleteActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

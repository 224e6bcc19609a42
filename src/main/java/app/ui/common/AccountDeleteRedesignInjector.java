package app.ui.common;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.ui.account_deletion.views.AccountDeleteRedesignActivity;

import executors.AppExecutors;

import injector.MembersInjector;

public final class AccountDeleteRedesignInjector implements MembersInjector<AccountDeleteRedesignActivity> {
  /**
   * The AppExecutors is written straight into the field appExecutors, so that field must stay
   * accessible from this package.
   */
  public static void injectDependency(
      AccountDeleteRedesignActivity instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectViewModelFactory(
      AccountDeleteRedesignActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

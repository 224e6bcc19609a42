/*
 * Sets the presenter field of an AppRatingBottomSheetDialog to the given AppRatingPresenter,
 * without checking either argument.
 */
package app.apprating;

import com.zalvara.android.ui.app_rating.v2.AppRatingBottomSheetDialog;


public final class AppRatingDialogInjector {
  public static void injectAppRatingHelper(AppRatingBottomSheetDialog instance,
      AppRatingPresenter appRatingHelper) {
    instance.presenter = appRatingHelper;
  }
}

/*
 * Fills the dependency fields of a MultiInboxListingFragment by direct assignment, with one static
 * method per field. Many parameter names do not match the type passed or the field written, so go
 * by the field named in each body.
 */
package app.di.inbox;

import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.ui.inbox.received.revamp.v1.MultiInboxListingFragment;
import com.zalvara.android.ui.inbox.trackings.InboxQROpenCloseTracking;
import com.zalvara.android.ui.inbox.trackings.InboxReceivedFiltersTracking;

import app.inbox.InboxDesignCase;
import app.inbox.ProfileTypeFilter;
import app.inject.lordetor.LordeTorLauncher;
import app.inbox.switcher.ItsAMatchBucketChecker;
import app.chat.block.ProfileDetailIntentFactory;
import app.tracking3.TrackerManager;

import inboxusecase.InboxTabPositionUseCase;


public final class MultiInboxListingFragmentInjector {
  public static void injectListState(MultiInboxListingFragment instance,
      LordeTorLauncher listState) {
                // listState is a LordeTorLauncher, stored in lordeTorLauncher.
                instance.lordeTorLauncher = listState;
              }

  /**
   * The InboxDesignCase goes into inboxDesignCase.
   */
  public static void injectPagingState(MultiInboxListingFragment instance,
      InboxDesignCase pagingState) {
                instance.inboxDesignCase = pagingState;
              }

  /**
   * The ProfileTypeFilter goes into inboxListingDefaultFilterCase.
   */
  public static void injectSearchState(MultiInboxListingFragment instance,
      ProfileTypeFilter searchState) {
                instance.inboxListingDefaultFilterCase = searchState;
              }

  public static void injectQrTracking(MultiInboxListingFragment instance,
      InboxQROpenCloseTracking qrTracking) {
                instance.inboxQROpenCloseTracking = qrTracking;
              }

  public static void injectFiltersTracking(MultiInboxListingFragment instance,
      InboxReceivedFiltersTracking filtersTracking) {
                instance.inboxReceivedFiltersTracking = filtersTracking;
              }

  /**
   * The InboxTabPositionUseCase goes into inboxTabPositionUseCase.
   */
  public static void injectSearchTerm(MultiInboxListingFragment instance,
      InboxTabPositionUseCase searchTerm) {
                instance.inboxTabPositionUseCase = searchTerm;
              }

  public static void injectAppPreferences(MultiInboxListingFragment instance,
      AppPreferenceHelper preferenceHelper) {
                instance.preferenceHelper = preferenceHelper;
              }

  /**
   * The ProfileDetailIntentFactory goes into profileDetailsIntentHandler.
   */
  public static void injectNavigator(MultiInboxListingFragment instance,
      ProfileDetailIntentFactory navigator) {
                instance.profileDetailsIntentHandler = navigator;
              }

  /**
   * The ItsAMatchBucketChecker goes into switcherUseCase.
   */
  public static void injectDecoration(MultiInboxListingFragment instance,
      ItsAMatchBucketChecker decoration) {
                instance.switcherUseCase = decoration;
              }

  /**
   * Despite the method name, this stores a TrackerManager in trackerManager. The view model is set
   * separately by injectViewModel.
   */
  public static void injectViewModelFactory(MultiInboxListingFragment instance,
      TrackerManager trackerManager) {
                instance.trackerManager = trackerManager;
              }

  public static void injectViewModel(MultiInboxListingFragment instance,
      MultiListInboxViewModel viewModel) {
                instance.viewModel = viewModel;
              }
}

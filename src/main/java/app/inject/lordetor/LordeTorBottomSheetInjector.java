/*
 * Writes five dependencies into fields of a LordeTorBottomSheet, one field per static method, with
 * no checks and no order required. Two of them are trackers that go to separate fields: a
 * SnowPlowKafkaTracker and a TrackerManager.
 */
package app.inject.lordetor;

import androidx.lifecycle.ViewModelProvider;

import app.profile.photos.PhotoUploadTracker;

import app.tracking3.TrackerManager;

import com.zalvara.android.ui.contextual_photo.ui.LordeTorBottomSheet;
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import lordetor.LordeTorNavigator;


public final class LordeTorBottomSheetInjector {
  public static void injectTracker(LordeTorBottomSheet instance,
      SnowPlowKafkaTracker kafkaTracker) {
    instance.kafkaTracker = kafkaTracker;
  }

  /**
   * injectPhotoPresenter stores a LordeTorNavigator, and it goes into the photoUploadLauncher
   * field.
   */
  public static void injectPhotoPresenter(LordeTorBottomSheet instance,
      LordeTorNavigator photoUploadLauncher) {
    instance.photoUploadLauncher = photoUploadLauncher;
  }

  /**
   * injectRouter stores a PhotoUploadTracker in the field spelled photouploadTracker, with a
   * lowercase u.
   */
  public static void injectRouter(LordeTorBottomSheet instance,
      PhotoUploadTracker photoUploadTracker) {
    instance.photouploadTracker = photoUploadTracker;
  }

  /**
   * The TrackerManager goes to the tracker field, which is a different field from the kafkaTracker
   * set by injectTracker.
   */
  public static void injectEventLogger(LordeTorBottomSheet instance, TrackerManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectViewModelFactory(LordeTorBottomSheet instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

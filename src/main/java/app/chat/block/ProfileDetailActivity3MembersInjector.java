/*
 * Field injectors for ProfileDetailActivity3: each static method assigns one dependency (rating
 * launcher, pending action or view model factory) to a public field of the given activity. The
 * calls are independent, must run before the activity uses those fields, and store null unchecked.
 */
package app.chat.block;

import androidx.lifecycle.ViewModelProvider;

import com.zalvara.android.ui.profile.PendingAction;
import com.zalvara.android.ui.profile.detail.ProfileDetailActivity3;


import apprating.AppRatingLauncher;

public final class ProfileDetailActivity3MembersInjector {
    public static void injectAppRatingLauncher(ProfileDetailActivity3 profileDetailActivity3, AppRatingLauncher appRatingLauncher) {
        profileDetailActivity3.appRatingLauncher = appRatingLauncher;
    }

    public static void injectPendingAction(ProfileDetailActivity3 profileDetailActivity3, PendingAction pendingAction) {
        profileDetailActivity3.pendingAction = pendingAction;
    }

    public static void injectViewModelFactory(ProfileDetailActivity3 profileDetailActivity3, ViewModelProvider.Factory factory) {
        profileDetailActivity3.viewModelFactory = factory;
    }
}

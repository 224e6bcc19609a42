/*
 * Injects a LordeTorLauncher into the public lordeTorLauncher field of a ProfileDetailFragment2,
 * storing the value unchecked.
 */
package app.chat.block;

import com.zalvara.android.ui.profile.detail.ProfileDetailFragment2;

import app.inject.lordetor.LordeTorLauncher;


public final class ProfileDetailFragment2MembersInjector {
    public static void injectLordeTorLauncher(ProfileDetailFragment2 profileDetailFragment2, LordeTorLauncher lordeTorLauncher) {
        profileDetailFragment2.lordeTorLauncher = lordeTorLauncher;
    }
}

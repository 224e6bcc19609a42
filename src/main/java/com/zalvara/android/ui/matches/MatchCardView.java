package com.zalvara.android.ui.matches;

import com.zalvara.android.data.network.models.MiniProfileData;

/**
 * The view interface of {@link MatchCardPresenter}.
 * The presenter derives what to show from {@link MiniProfileData}
 * and the view only exhibits what is assigned to it.
 */

public interface MatchCardView {

    /**
     * Sets the user's name
     *
     * @param name pass nicely formatted name
     */

    void setName(final String name);

    /**
     * @param subtitle pass nicely formatted String
     */

    void setSubtitle(String subtitle);

    /**
     * Shows the badge of the user.
     *
     * @param data a mini-profile object
     */

    void showBadge(final MiniProfileData data);

    /**
     * Sets the user's avatar
     *
     * @param gender the user's gender
     * @param path url
     */

    void setUserAvatar(String gender, String path);

    /**
     * Sets the default avatar when the user avatar is null
     *
     * @param gender the user's gender
     */

    void setDefaultAvatar(final String gender);

    /**
     * Shows the pending action button
     *
     * @param data mini profile data
     */

    void showPendingAction(final MiniProfileData data);

    /**
     * Shows the remove action
     *
     * @param data mini profile data
     */

    void showRemoveAction(final MiniProfileData data);

    /**
     * Shows the decline button
     *
     * @param data mini profile data
     */

    void showDeclineAction(final MiniProfileData data);

    /**
     * Shows the "Request Photo" button
     *
     * @param data mini profile data
     */

    void showRequestAction(final MiniProfileData data);

    /**
     * Shows the Chat button!
     *
     * @param data mini profile data
     */

    void showChatAction(final MiniProfileData data);

    /**
     * Shows the connect button
     *
     * @param data mini profile data
     */

    void showConnectAction(final MiniProfileData data);

    /**
     * shows the message button
     *
     * @param data mini profile data
     */

    void showMessageAction(final MiniProfileData data);

    /**
     * shows the profile hidden button
     *
     * @param data mini profile data
     */

    void showProfileHidden(final MiniProfileData data);

    /**
     * shows the profile viewed button
     *
     * @param data mini profile data
     */

    void showProfileViewed(final MiniProfileData data);

    /**
     * Called when the profile's no-action flag is "N"
     *
     * @param data mini profile data
     */

    void showNoAction(final MiniProfileData data);
}

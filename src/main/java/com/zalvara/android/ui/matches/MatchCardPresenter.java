/*
 * Turns one mini-profile into a match card: bind() pushes name, avatar, subtitle, call-to-action
 * button and badge into the view, in that order. The profile, the view and the premium flag are
 * fixed at construction. The premium flag only feeds the case number that
 * RelationshipState.getCallToActionCase returns. The update methods take their data as an
 * argument, so each can also be called on its own with another profile.
 */
package com.zalvara.android.ui.matches;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalvara.android.data.network.models.MiniProfileData;
import com.zalvara.android.utils.RelationshipState;
import com.zalvara.android.utils.ZalvaraUtils;

/**
 * The presenter picks necessary fields from {@link MiniProfileData} to render
 * appropriate UI on the {@link MatchCardView} passed to it.
 */

public class MatchCardPresenter implements Bindable {

    private final MiniProfileData profile;
    private final MatchCardView view;
    private final boolean hasPremium;

    public MatchCardPresenter(@NonNull MiniProfileData profile, @NonNull MatchCardView view, boolean hasPremium) {
        this.profile = profile;
        this.view = view;
        this.hasPremium = hasPremium;
    }

    @Override
    public void bind() {
        updateName(profile);
        updateAvatar(profile);
        updateSubtitle(profile);
        updateCallToAction(profile);
        updateBadge(profile);
    }

    /**
     * A hidden profile wins over every case number. Otherwise cases 11, 12 and 15 are tested first
     * and the rest go through the switch, where 4 and 11 both lead to the message action and an
     * unknown case calls nothing.
     */
    public void updateCallToAction(MiniProfileData data) {
        final int case_callToAction = RelationshipState.getCallToActionCase(data, hasPremium);
        // equalsIgnoreCase on the literal returns false for a null flag, so a missing value counts
        // as not hidden.
        if ("Y".equalsIgnoreCase(data.getProfilehidden())) {
            view.showProfileHidden(data);
        } else if (case_callToAction == 11) {
            view.showMessageAction(data);
        } else if(case_callToAction == 12) {
            view.showProfileViewed(data);
        } else if (case_callToAction == 15) {
            view.showRemoveAction(data);
        } else {
            switch (case_callToAction) {
                case 1:
                    view.showConnectAction(data);
                    break;
                case 2:
                case 8:
                    view.showChatAction(data);
                    break;
                case 3:
                    view.showDeclineAction(data);
                    break;
                case 4:
                    view.showMessageAction(data);
                    break;
                case 5:
                case 6:
                    view.showPendingAction(data);
                    break;
                case 7:
                    view.showRequestAction(data);
                    break;
                default:
                    break;
            }
        }

        // Checked after whichever branch ran above, so the view can get both a button call and
        // showNoAction for the same profile.
        if ("N".equalsIgnoreCase(data.getNo_action())) {
            view.showNoAction(data);
        }

    }

    /**
     * Present fields are joined with ", ", and the separator is added only once the builder holds
     * something, so the text never starts with a comma. With age "27", no height, mother tongue
     * "Tamil" and country "India", the text is "27 yrs, Tamil, India".
     */
    public void updateSubtitle(MiniProfileData data) {
        StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(data.getAge()) == false) {
            sb.append(data.getAge()).append(" yrs");
        }

        // isInteger guards parseInt, so a non-numeric height is skipped instead of throwing
        // NumberFormatException.
        if (TextUtils.isEmpty(data.getHeight()) == false && ZalvaraUtils.isInteger(data.getHeight())) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(ZalvaraUtils.inchesToFeetConvert(Integer.parseInt(data.getHeight())));
        }

        if (TextUtils.isEmpty(data.getMothertongue()) == false) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(data.getMothertongue());
        }

        if (TextUtils.isEmpty(data.getDistrict()) == false) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(data.getDistrict());
        }

        if (TextUtils.isEmpty(data.getCountry()) == false) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(data.getCountry());
        }

        // When every field is empty, setSubtitle is not called and the view keeps whatever
        // subtitle it already shows.
        if (sb.length() > 0) {
            view.setSubtitle(sb.toString());
        }
    }

    public void updateBadge(MiniProfileData data) {
        view.showBadge(data);
    }

    public void updateAvatar(MiniProfileData data) {
        // Only null selects the default avatar; an empty path still goes to setUserAvatar.
        if (data.getPhotograph_medium_img_path() != null) {
            view.setUserAvatar(data.getGender(), data.getPhotograph_medium_img_path());
        } else {
            view.setDefaultAvatar(data.getGender());
        }
    }

    public void updateName(MiniProfileData data) {
        view.setName(data.getDisplay_name());
    }
}

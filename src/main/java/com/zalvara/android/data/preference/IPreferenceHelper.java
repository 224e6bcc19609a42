package com.zalvara.android.data.preference;

import lordetor.LordeTorConfig;

/**
 * The member's stored session and app data.
 */
public interface IPreferenceHelper {
    ExperimentInfo getExperimentInfo();

    void setExperimentInfo(ExperimentInfo experimentInfo);

    MemberInfo getMemberInfo();

    void setMemberInfo(MemberInfo memberInfo);

    /** The access token the service APIs take ("abc" token). */
    String getAbcToken();

    void setAbcToken(String token);

    /** The member's id code, null until known. */
    String getMemberId();

    String getLoggerDisplayName();

    DraftedMessages getDraftedMessages();

    String getGalraVoStatus();

    void setGalraVoStatus(String status);

    boolean isMostPreferredEnabled();

    void setMostPreferredEnabled(boolean enabled);

    LordeTorConfig getLordeTorConfig();

    void setLordeTorConfig(LordeTorConfig config);

    /** The recent-visitors gating banner, null when the server sent none. */
    RvGatedBannerData rvGatedBannerData();

    /** Stores the recent-visitors gating banner the server sent. */
    void rvGatedBannerData(RvGatedBannerData data);

    boolean shouldShowInboxAnimation();

    boolean shouldShowTooltipForSwitcher();

    /** The registration logger the review (ROG) calls carry, null when none is kept. */
    String getRegLogger();

    void setRegLogger(String regLogger);

    /** A stored text of the app's preferences, null when absent. */
    String getPreference(String key);

    void setPreference(String key, String value);

    /** The contacts the member has viewed and the membership's contact quota, as stored (0 when not stored). */
    kotlin.Pair<Integer, Integer> getTotalContactQuota();

    /** The device's advertising id (GAID), as stored. */
    String getGaid();

    /** The push (FCM) token, as stored. */
    String getFcmToken();

    /** The photos whose upload has not finished yet (their local paths), null when none is kept. */
    java.util.List<String> getPhotosToBeUpload();

    void setPhotoToBeUpload(java.util.List<String> photos);

    /** The free-trial stoppage offer of the registration flow, as stored (an empty one when none is). */
    com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo getElnoLiaRegFlowStoppageInfo();

    /** The free-trial stoppage offer, as stored (an empty one when none is). */
    com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo getElnoLiaStoppageInfo();

    /** The signed-in member's name, "" when none is stored. */
    String getLoggerMemberName();

    /** Whether the home shows the Pay-to-stay strip, as stored. */
    androidx.lifecycle.LiveData<Boolean> getShowPayToStrip();
}

/*
 * Keeps the member's session data, experiment buckets, config objects and flags. Objects go into
 * the private "app_preferences" file as Gson JSON through read and write. Many text settings go
 * through PreferenceUtil, which writes a different file: the token, payment ids, offer banners,
 * reg logger and the generic getPreference/setPreference. So a key must be read by the same route
 * that wrote it. Most object getters fall back to a fresh default when the key is absent or
 * unparseable. rvGatedBannerData and getPhotosToBeUpload return null instead.
 */
package com.zalvara.android.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import lordetor.LordeTorConfig;

/**
 * {@link IPreferenceHelper} on shared preferences; objects are kept as JSON.
 */
public class AppPreferenceHelper implements IPreferenceHelper {
    /**
     * Distinct from PreferenceUtil's "zalvara_preferences" file, so keys written here are not seen
     * through getPreference.
     */
    private static final String FILE = "app_preferences";

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private AppPreferenceHelper(Context context) {
        // The application context is kept so that a helper built from an Activity does not hold
        // that Activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The settings of the app's context (the underlying preferences are shared). */
    public static AppPreferenceHelper getInstance(Context context) {
        // A new helper on each call is cheap because Android returns the same SharedPreferences
        // object for a given file name.
        return new AppPreferenceHelper(context);
    }

    /**
     * An absent key and JSON that Gson cannot parse both read as null. Callers then substitute
     * their defaults.
     */
    private <T> T read(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        if (json == null) return null;
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void write(String key, Object value) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // null value is stored as the JSON text "null", which reads back as null.
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }

    @Override
    public ExperimentInfo getExperimentInfo() {
        // The default has every bucket set to "".
        ExperimentInfo info = read("experiment_info", ExperimentInfo.class);
        return info != null ? info : new ExperimentInfo();
    }

    @Override
    public void setExperimentInfo(ExperimentInfo experimentInfo) {
        write("experiment_info", experimentInfo);
    }

    @Override
    public MemberInfo getMemberInfo() {
        // The default has an empty login and membership type "Free".
        MemberInfo info = read("member_info", MemberInfo.class);
        return info != null ? info : new MemberInfo();
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        write("member_info", memberInfo);
    }

    @Override
    public String getAbcToken() {
        // Kept under "abc" in PreferenceUtil's file, not in this helper's own file.
        return PreferenceUtil.getInstance(context).getPreference("abc");
    }

    @Override
    public void setAbcToken(String token) {
        PreferenceUtil.getInstance(context).setPreference("abc", token);
    }

    @Override
    public String getMemberId() {
        // The member id is the member login, which sign-in stores as logger_memberlogin.
        String id = prefs.getString("member_id", null);
        // An explicitly stored member_id wins; the login is only a fallback. Example: no member_id
        // and an empty login return null.
        if (id != null) return id;
        String login = PreferenceUtil.getInstance(context).getPreference("logger_memberlogin");
        return login == null || login.isEmpty() ? null : login;
    }

    /** The payment session's id and tracking id (the payment screens' session, PaymentSessionInitializer). */
    public void setPaymentSessionId(String id) {
        // Stored through setPreference, so it lives in PreferenceUtil's file.
        setPreference("paymentSessionId", id);
    }

    /** A pay-to-stay offer's banner, colour and header for the plans screen, and the offer header it last showed. */
    public String getElnoLiaPaymentBanner() {
        // Each of these returns null when nothing is stored.
        return getPreference("elno_lia_payment_banner");
    }

    public String getElnoLiaPaymentLayerColor() {
        return getPreference("elno_lia_payment_layer_color");
    }

    public String getElnoLiaPaymentHeader() {
        return getPreference("elno_lia_payment_header");
    }

    public String getElnoLiaPaymentOfferHeader() {
        return getPreference("elno_lia_payment_offer_header");
    }

    /**
     * Writes the same key that getElnoLiaPaymentOfferHeader reads.
     */
    public void setElnoLiaOfferHeader(String header) {
        setPreference("elno_lia_payment_offer_header", header);
    }

    /** The payment support's phone number the plans' "need help" row calls. */
    public String getPaymentSupportContactNo() {
        String number = getPreference("payment_support_contact_no");
        // A missing number becomes "", so the row always gets a string.
        return number != null ? number : "";
    }

    /**
     * The same key that getPaymentTrackingId reads.
     */
    public void setPaymentTrackingId(String id) {
        setPreference("paymentTrackingId", id);
    }

    @Override
    public String getLoggerDisplayName() {
        // Derived from the stored MemberInfo. There is no separate key for the name.
        String name = getMemberInfo().getDisplayName();
        return name != null ? name : "";
    }

    @Override
    public DraftedMessages getDraftedMessages() {
        DraftedMessages drafts = read("drafted_messages", DraftedMessages.class);
        // With nothing stored, both drafts are null.
        return drafts != null ? drafts : new DraftedMessages(null, null);
    }

    @Override
    public String getGalraVoStatus() {
        // Reads "NOT_ALLOWED" until a status is stored.
        return prefs.getString("galravo_status", "NOT_ALLOWED");
    }

    @Override
    public void setGalraVoStatus(String status) {
        prefs.edit().putString("galravo_status", status).apply();
    }

    @Override
    public boolean isMostPreferredEnabled() {
        return prefs.getBoolean("most_preferred_enabled", false);
    }

    @Override
    public void setMostPreferredEnabled(boolean enabled) {
        prefs.edit().putBoolean("most_preferred_enabled", enabled).apply();
    }

    @Override
    public LordeTorConfig getLordeTorConfig() {
        LordeTorConfig config = read("lordetor_config", LordeTorConfig.class);
        // Nothing stored yet: the prompt's starting config (never shown, not completed).
        return config != null ? config : new LordeTorConfig();
    }

    @Override
    public void setLordeTorConfig(LordeTorConfig config) {
        write("lordetor_config", config);
    }

    @Override
    public RvGatedBannerData rvGatedBannerData() {
        // Unlike the other object getters, this has no default: null when absent or unparseable.
        return read("rv_gated_banner", RvGatedBannerData.class);
    }

    @Override
    public void rvGatedBannerData(RvGatedBannerData data) {
        write("rv_gated_banner", data);
    }

    @Override
    public boolean shouldShowInboxAnimation() {
        // True until false is stored under this key.
        return prefs.getBoolean("show_inbox_animation", true);
    }

    @Override
    public boolean shouldShowTooltipForSwitcher() {
        return prefs.getBoolean("show_switcher_tooltip", true);
    }

    /** The Google advertising id, "" until known. */
    public String getGaid() {
        return prefs.getString("gaid", "");
    }

    public void setGaid(String gaid) {
        prefs.edit().putString("gaid", gaid).apply();
    }

    /** Forgets the daily-recommendation counters (after the database was recreated). */
    public void clearDRStats() {
        // Both counters are removed in a single edit.
        prefs.edit().remove("dr_viewed_count").remove("dr_last_refresh").apply();
    }

    /** The member's hidden-profile status, "" when the profile is visible. */
    public String hiddenStatus() {
        // A null status becomes "", which stands for a visible profile.
        String status = PreferenceUtil.getInstance(context).getPreference("hidden_status");
        return status == null ? "" : status;
    }

    @Override
    public String getPreference(String key) {
        // This generic access goes to PreferenceUtil's file, not to this helper's prefs.
        return PreferenceUtil.getInstance(context).getPreference(key);
    }

    @Override
    public void setPreference(String key, String value) {
        PreferenceUtil.getInstance(context).setPreference(key, value);
    }

    @Override
    public String getRegLogger() {
        return getPreference("reg_logger");
    }

    @Override
    public void setRegLogger(String regLogger) {
        // Null removes the key, so getRegLogger then returns null rather than a stored text.
        if (regLogger == null) PreferenceUtil.getInstance(context).removePreferences("reg_logger");
        else PreferenceUtil.getInstance(context).setPreference("reg_logger", regLogger);
    }

    /** The push (FCM) token, "" until known. */
    public String getFcmToken() {
        return prefs.getString("fcm_token", "");
    }

    public void setFcmToken(String token) {
        prefs.edit().putString("fcm_token", token).apply();
    }

    /** Whether the welcome screen has run (and auto-slid its pages) once. */
    public boolean isFirstTimeRun() {
        // False until setIsFirstTimeRun(true) is called.
        return prefs.getBoolean("first_time_run", false);
    }

    public void setIsFirstTimeRun(boolean ran) {
        prefs.edit().putBoolean("first_time_run", ran).apply();
    }

    @Override
    public kotlin.Pair<Integer, Integer> getTotalContactQuota() {
        // The pair is (contacts viewed, total contacts).
        return new kotlin.Pair<>(storedCount("contacts_viewed"), storedCount("total_contacts"));
    }

    private int storedCount(String key) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text. So "12" gives 12, while a missing value, "abc" or " 5" gives 0.
            return Integer.parseInt(getPreference(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // payments: the id the payment funnel's tracking events carry (stored as paymentTrackingId)
    public String getPaymentTrackingId() {
        return getPreference("paymentTrackingId");
    }

    // payments: the country of the member's mobile (the centre payment asks an Indian mobile for an OTP)
    public String getMobileCountry() {
        return getPreference("mobile_country");
    }

    @Override
    public java.util.List<String> getPhotosToBeUpload() {
        // The JSON array is copied into an ArrayList because Arrays.asList gives a fixed-size
        // list.
        String[] photos = read("photos_to_be_upload", String[].class);
        return photos != null ? new java.util.ArrayList<>(java.util.Arrays.asList(photos)) : null;
    }

    @Override
    public void setPhotoToBeUpload(java.util.List<String> photos) {
        // Null removes the key instead of storing "null", so the getter returns null.
        if (photos == null) prefs.edit().remove("photos_to_be_upload").apply();
        else write("photos_to_be_upload", photos);
    }

    @Override
    public com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo getElnoLiaRegFlowStoppageInfo() {
        com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo info =
                read("elnolia_reg_flow_stoppage_info", com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo.class);
        // The registration-flow offer and the general offer are kept under separate keys. Each
        // defaults to an empty ElnoLiaConfigInfo.
        return info != null ? info : new com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo();
    }

    @Override
    public com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo getElnoLiaStoppageInfo() {
        com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo info =
                read("elnolia_stoppage_info", com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo.class);
        return info != null ? info : new com.zalvara.android.data.network.models.dashboard.response.ElnoLiaConfigInfo();
    }

    @Override
    public String getLoggerMemberName() {
        // Same derivation as getLoggerDisplayName.
        String name = getMemberInfo().getDisplayName();
        return name != null ? name : "";
    }

    @Override
    public androidx.lifecycle.LiveData<Boolean> getShowPayToStrip() {
        // A new LiveData is created on each call, holding the value read now; later writes do not
        // update it. Only "true" (in any case) gives true, and an absent key gives false.
        return new androidx.lifecycle.MutableLiveData<>(Boolean.parseBoolean(getPreference("show_pay_to_strip")));
    }
}

package com.zalvara.android.di

import app.experiment2.ExperimentResolver
import app.experiment2.ExperimentStore
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * The experiment buckets screens and use cases inject, one `@Named` qualifier per experiment, each
 * read through [ExperimentResolver] when injected (unscoped, so a screen built after the store
 * changes sees the new bucket).
 *
 * The read* getters (preference-backed) and the named keys (show_hq_profile, CA000324 for the
 * profile card, which the matches tracker reports under that id) say which experiment they serve.
 * The other CA ids carry no name in the app, so which CA id backs which remaining experiment is
 * this module's choice; change a getter here if the server assigns them differently.
 */
@Module
class ExperimentModule {

    /** WhatsApp call-to-action on cards, profile pages and relationship views (whatsappCtaExperiment, whatsappExperiment). */
    @Provides
    @Named("whatsappCta")
    fun whatsappCta(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000252(store)

    /** View-contact CTA on the premium carousel and mini cards. */
    @Provides
    @Named("viewContactOnCarousel")
    fun viewContactOnCarousel(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000264(store)

    /** Two CTAs on premium profile cards. */
    @Provides
    @Named("caseATwoCtaPremium")
    fun caseATwoCtaPremium(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000317(store)

    /** Write-message CTA after an accept (experimentBucketForWriteMessage). */
    @Provides
    @Named("writeMessage")
    fun writeMessage(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000286(store)

    /** Auto-move to the next profile in the profile pager (casePremiumProfileAutoMove). */
    @Provides
    @Named("premiumProfileAutoMove")
    fun premiumProfileAutoMove(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000180(store)

    /** Profile card redesign; the matches tracker reports it as CA000324. */
    @Provides
    @Named("profileCard")
    fun profileCard(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000324(store)

    /** Partner-preference screens (partnerPrefExp). */
    @Provides
    @Named("partnerPref")
    fun partnerPref(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000323(store)

    /** Partner-preference suggestions. */
    @Provides
    @Named("partnerPrefsSuggestions")
    fun partnerPrefsSuggestions(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000565(store)

    /** Photo upload prompt in daily recommendations and the tabs. */
    @Provides
    @Named("drPhotoUpload")
    fun drPhotoUpload(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000341(store)

    /** Profile card photo loader. */
    @Provides
    @Named("photoLoader")
    fun photoLoader(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000345(store)

    /** Matches nudge. */
    @Provides
    @Named("experimentNudge")
    fun experimentNudge(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000351(store)

    /** New my-matches API. */
    @Provides
    @Named("newMyMatchesApi")
    fun newMyMatchesApi(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000405(store)

    /** Binary (yes/no) contact request in view contact. */
    @Provides
    @Named("binaryRequest")
    fun binaryRequest(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000542(store)

    /** Expiring-interest tag in the inbox. */
    @Provides
    @Named("expiringInterest")
    fun expiringInterest(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000443(store)

    /** Filters in the inbox. */
    @Provides
    @Named("inboxFilters")
    fun inboxFilters(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000567(store)

    /** Album gamification prompt. */
    @Provides
    @Named("albumGamification")
    fun albumGamification(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000544(store)

    /** Similar matches for premium members. */
    @Provides
    @Named("similarMatchesForPremium")
    fun similarMatchesForPremium(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000540(store)

    /** Inbox design (InboxDesignCase). */
    @Provides
    @Named("inboxDesign")
    fun inboxDesign(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000500(store)

    /** Sorting in the inbox results (InboxResultsMapper). */
    @Provides
    @Named("inboxSorting")
    fun inboxSorting(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000568(store)

    /** Free-to-free message drafts with a connect. */
    @Provides
    @Named("free2freeDraft")
    fun free2freeDraft(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketFree2freeDraft(store)

    /** Accepting from the inbox stack also goes through the accepted-profiles sheet's use case. */
    @Provides
    @Named("stackAccepts")
    fun stackAccepts(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketCa000505(store)

    /** High-quality profile (hqProfileExperiment). */
    @Provides
    @Named("showHqProfile")
    fun showHqProfile(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketShowHqProfile(store)

    /** Registration split A/B (quickSplitAb). */
    @Provides
    @Named("regSplitAb")
    fun regSplitAb(resolver: ExperimentResolver, prefs: IPreferenceHelper): ExperimentBucket = resolver.readRegSplitAbBucket(prefs)

    /** Recently-viewed gating. */
    @Provides
    @Named("rvGating")
    fun rvGating(resolver: ExperimentResolver, prefs: IPreferenceHelper): ExperimentBucket = resolver.readRvGatingBucket(prefs)

    /** Switch between the inbox listing and the quick-response stack (ItsAMatchBucketChecker). */
    @Provides
    @Named("inboxListingBehaviour")
    fun inboxListingBehaviour(resolver: ExperimentResolver, prefs: IPreferenceHelper): ExperimentBucket = resolver.readInboxListingBehaviourBucket(prefs)

    /** Quick response mode of the inbox (quickResponseExperiment). */
    @Provides
    @Named("inboxResponseMode")
    fun inboxResponseMode(resolver: ExperimentResolver, prefs: IPreferenceHelper): ExperimentBucket = resolver.readInboxResponseModeBucket(prefs)

    /** Quick-response message state with the white UI. */
    @Provides
    @Named("qrMessageState")
    fun qrMessageState(resolver: ExperimentResolver, prefs: IPreferenceHelper): ExperimentBucket = resolver.readQrMessageStateBucket(prefs)

    /** Title of the inbox decline button. */
    @Provides
    @Named("inboxDeclineButtonName")
    fun inboxDeclineButtonName(resolver: ExperimentResolver, prefs: IPreferenceHelper): ExperimentBucket = resolver.readInboxDeclineButtonNameBucket(prefs)

    /** Title of the new-matches tab. */
    @Provides
    @Named("newMatchesTitleChange")
    fun newMatchesTitleChange(resolver: ExperimentResolver, prefs: IPreferenceHelper): ExperimentBucket = resolver.readNewMatchesTitleChangeBucket(prefs)

    /** Daily recommendations with the new UI and SOA profile. */
    @Provides
    @Named("drNewUiSoa")
    fun drNewUiSoa(resolver: ExperimentResolver, prefs: IPreferenceHelper): ExperimentBucket = resolver.readDrNewUiSoaBucket(prefs)

    /** Voice calls (the Chats tab's call-enabled rows and the opt-in banner in bucket B). */
    @Provides
    @Named("voiceCalling")
    fun voiceCalling(resolver: ExperimentResolver, store: ExperimentStore): ExperimentBucket = resolver.getBucketZalvaraMeetVoice(store)

    /** The chat window's conversation rows. */
    @Provides
    @Named("chatUIRevamp")
    fun chatUIRevamp(store: ExperimentStore): ExperimentBucket = store.getBucket("chat_ui_revamp") ?: ExperimentBucket.A
}

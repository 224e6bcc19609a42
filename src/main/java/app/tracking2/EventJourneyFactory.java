/*
 * Produces an EventJourneyRuleSet from 29 collaborators and hands every one of them to
 * TrackingModule.provideFeedSources, which does the assembly. Most collaborators are rule objects,
 * but they also include a PhonebookEventJourneyFactory, a MeetsTabEventJourneyCreator and a
 * CacheSupport. The constructor and create() only store providers, so no rule exists until get()
 * is called. get() resolves each provider once and forwards the results to newInstance(), which
 * callers can also use directly with finished objects. A provider is tied to its parameter by
 * position, so adding or removing a collaborator means editing every parallel list in the class at
 * the same slot.
 */
package app.tracking2;

import app.inject.phonebook.PhonebookEventJourneyFactory;

import app.tracking.rules.ActiveChatRule;
import app.tracking.rules.BlockedBannerRule;
import app.tracking.rules.BroaderViewedRule;
import app.tracking.rules.MelbeLixRule;
import app.tracking.rules.CacheSupport;
import app.tracking.rules.CatchAllRule;
import app.tracking.rules.ChatScreenRule;
import app.tracking.rules.DailyRecommendationsRule;
import app.tracking.rules.DiscoveryPremiumRule;
import app.tracking.rules.EventJourneyRuleSet;
import app.tracking.rules.ExpiringInterestRule;
import app.tracking.rules.FeaturedBannerRule;
import app.tracking.rules.InboxTrackingRule;
import app.tracking.rules.MatchesRule;
import app.tracking.rules.NearMeBannerRule;
import app.tracking.rules.NewMatchesProfileRule;
import app.tracking.rules.NotificationListRule;
import app.tracking.rules.PhotoRequestRule;
import app.tracking.rules.PreferredBannerRule;
import app.tracking.rules.ProfileCardRule;
import app.tracking.rules.ProfilePhotoRule;
import app.tracking.rules.ProfileScreenRule;
import app.tracking.rules.RecentChatRule;
import app.tracking.rules.RecentVisitorsRule;
import app.tracking.rules.SearchByIdRule;
import app.tracking.rules.SearchResultsRule;
import app.tracking.rules.ShortlistedBannerRule;
import app.tracking.rules.SmsRule;

import com.zalvara.android.ui.chat.meet_tab.MeetsTabEventJourneyCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventJourneyFactory implements Factory<EventJourneyRuleSet> {
  /**
   * Held as a plain object rather than a Provider because provideFeedSources is an instance
   * method, and newInstance must call it on this exact module.
   */
  private final TrackingModule module;

  /**
   * Each rule provider is read once per get(). Whether that gives a new rule or a shared one
   * depends on how the rule type is bound, not on this class.
   */
  private final Provider<ProfileCardRule> profileCardRuleProvider;

  /**
   * Passed second to provideFeedSources, directly after the profile-card rule, in every argument
   * list of the class.
   */
  private final Provider<MelbeLixRule> melbeLixRuleProvider;

  private final Provider<NewMatchesProfileRule> newMatchesProfileRuleProvider;

  /**
   * Three banner-rule providers in a row. Their order here matches the constructor, create(),
   * newInstance() and the provideFeedSources call.
   */
  private final Provider<PreferredBannerRule> preferredBannerRuleProvider;

  private final Provider<NearMeBannerRule> nearMeBannerRuleProvider;

  private final Provider<ShortlistedBannerRule> shortlistedBannerRuleProvider;

  private final Provider<ProfileScreenRule> profileScreenRuleProvider;

  private final Provider<ProfilePhotoRule> profilePhotoRuleProvider;

  private final Provider<MatchesRule> matchesRuleProvider;

  /**
   * The daily-recommendations, recent-visitors and broader-viewed providers follow the matches
   * rule in that order in every list.
   */
  private final Provider<DailyRecommendationsRule> dailyRecommendationsRuleProvider;

  private final Provider<RecentVisitorsRule> recentVisitorsRuleProvider;

  private final Provider<BroaderViewedRule> broaderViewedRuleProvider;

  private final Provider<PhotoRequestRule> photoRequestRuleProvider;

  private final Provider<SearchByIdRule> searchByIdRuleProvider;

  private final Provider<DiscoveryPremiumRule> discoveryPremiumRuleProvider;

  private final Provider<ExpiringInterestRule> expiringInterestRuleProvider;

  private final Provider<NotificationListRule> notificationListRuleProvider;

  private final Provider<SearchResultsRule> searchResultsRuleProvider;

  /**
   * This is a factory rather than a rule, but it travels the same path: stored here, read in
   * get(), passed to the module.
   */
  private final Provider<PhonebookEventJourneyFactory> phonebookEventJourneyFactoryProvider;

  private final Provider<RecentChatRule> recentChatRuleProvider;

  /**
   * A second non-rule collaborator, passed to provideFeedSources between the recent-chat and
   * active-chat rules.
   */
  private final Provider<MeetsTabEventJourneyCreator> meetsTabEventJourneyCreatorProvider;

  /**
   * The active-chat, chat-screen and inbox rules follow the meets-tab creator in every argument
   * list.
   */
  private final Provider<ActiveChatRule> activeChatRuleProvider;

  private final Provider<ChatScreenRule> chatScreenRuleProvider;

  private final Provider<InboxTrackingRule> inboxTrackingRuleProvider;

  private final Provider<SmsRule> smsRuleProvider;

  /**
   * CacheSupport is passed in among the rules; how it is used is decided inside
   * provideFeedSources, not here.
   */
  private final Provider<CacheSupport> cacheSupportProvider;

  private final Provider<BlockedBannerRule> blockedBannerRuleProvider;

  private final Provider<FeaturedBannerRule> featuredBannerRuleProvider;

  /**
   * The catch-all provider is the last of the 29 and is resolved last in get().
   */
  private final Provider<CatchAllRule> catchAllRuleProvider;

  /**
   * Assigns its thirty arguments without checking them. A provider that cannot produce its object
   * therefore fails only when get() calls it, not when the factory is built.
   */
  public EventJourneyFactory(TrackingModule module, Provider<ProfileCardRule> profileCardRuleProvider,
      Provider<MelbeLixRule> melbeLixRuleProvider,
      Provider<NewMatchesProfileRule> newMatchesProfileRuleProvider,
      Provider<PreferredBannerRule> preferredBannerRuleProvider,
      Provider<NearMeBannerRule> nearMeBannerRuleProvider,
      Provider<ShortlistedBannerRule> shortlistedBannerRuleProvider,
      Provider<ProfileScreenRule> profileScreenRuleProvider,
      Provider<ProfilePhotoRule> profilePhotoRuleProvider,
      Provider<MatchesRule> matchesRuleProvider,
      Provider<DailyRecommendationsRule> dailyRecommendationsRuleProvider,
      Provider<RecentVisitorsRule> recentVisitorsRuleProvider,
      Provider<BroaderViewedRule> broaderViewedRuleProvider,
      Provider<PhotoRequestRule> photoRequestRuleProvider,
      Provider<SearchByIdRule> searchByIdRuleProvider,
      Provider<DiscoveryPremiumRule> discoveryPremiumRuleProvider,
      Provider<ExpiringInterestRule> expiringInterestRuleProvider,
      Provider<NotificationListRule> notificationListRuleProvider,
      Provider<SearchResultsRule> searchResultsRuleProvider,
      Provider<PhonebookEventJourneyFactory> phonebookEventJourneyFactoryProvider,
      Provider<RecentChatRule> recentChatRuleProvider,
      Provider<MeetsTabEventJourneyCreator> meetsTabEventJourneyCreatorProvider,
      Provider<ActiveChatRule> activeChatRuleProvider, Provider<ChatScreenRule> chatScreenRuleProvider,
      Provider<InboxTrackingRule> inboxTrackingRuleProvider, Provider<SmsRule> smsRuleProvider,
      Provider<CacheSupport> cacheSupportProvider,
      Provider<BlockedBannerRule> blockedBannerRuleProvider,
      Provider<FeaturedBannerRule> featuredBannerRuleProvider,
      Provider<CatchAllRule> catchAllRuleProvider) {
    this.module = module;
    this.profileCardRuleProvider = profileCardRuleProvider;
    this.melbeLixRuleProvider = melbeLixRuleProvider;
    this.newMatchesProfileRuleProvider = newMatchesProfileRuleProvider;
    this.preferredBannerRuleProvider = preferredBannerRuleProvider;
    this.nearMeBannerRuleProvider = nearMeBannerRuleProvider;
    this.shortlistedBannerRuleProvider = shortlistedBannerRuleProvider;
    this.profileScreenRuleProvider = profileScreenRuleProvider;
    this.profilePhotoRuleProvider = profilePhotoRuleProvider;
    this.matchesRuleProvider = matchesRuleProvider;
    this.dailyRecommendationsRuleProvider = dailyRecommendationsRuleProvider;
    this.recentVisitorsRuleProvider = recentVisitorsRuleProvider;
    this.broaderViewedRuleProvider = broaderViewedRuleProvider;
    this.photoRequestRuleProvider = photoRequestRuleProvider;
    this.searchByIdRuleProvider = searchByIdRuleProvider;
    this.discoveryPremiumRuleProvider = discoveryPremiumRuleProvider;
    this.expiringInterestRuleProvider = expiringInterestRuleProvider;
    this.notificationListRuleProvider = notificationListRuleProvider;
    this.searchResultsRuleProvider = searchResultsRuleProvider;
    this.phonebookEventJourneyFactoryProvider = phonebookEventJourneyFactoryProvider;
    this.recentChatRuleProvider = recentChatRuleProvider;
    this.meetsTabEventJourneyCreatorProvider = meetsTabEventJourneyCreatorProvider;
    this.activeChatRuleProvider = activeChatRuleProvider;
    this.chatScreenRuleProvider = chatScreenRuleProvider;
    this.inboxTrackingRuleProvider = inboxTrackingRuleProvider;
    this.smsRuleProvider = smsRuleProvider;
    this.cacheSupportProvider = cacheSupportProvider;
    this.blockedBannerRuleProvider = blockedBannerRuleProvider;
    this.featuredBannerRuleProvider = featuredBannerRuleProvider;
    // To add a collaborator, insert it at the same slot in eight places: the field list, the
    // constructor parameters and assignments, create()'s parameters and its forwarding call,
    // newInstance()'s parameters, the provideFeedSources call, and get().
    this.catchAllRuleProvider = catchAllRuleProvider;
  }

  /**
   * A static counterpart of the constructor with an identical parameter list. It adds no checks,
   * caching or reuse.
   */
  public static EventJourneyFactory create(TrackingModule module,
      Provider<ProfileCardRule> profileCardRuleProvider,
      Provider<MelbeLixRule> melbeLixRuleProvider,
      Provider<NewMatchesProfileRule> newMatchesProfileRuleProvider,
      Provider<PreferredBannerRule> preferredBannerRuleProvider,
      Provider<NearMeBannerRule> nearMeBannerRuleProvider,
      Provider<ShortlistedBannerRule> shortlistedBannerRuleProvider,
      Provider<ProfileScreenRule> profileScreenRuleProvider,
      Provider<ProfilePhotoRule> profilePhotoRuleProvider,
      Provider<MatchesRule> matchesRuleProvider,
      Provider<DailyRecommendationsRule> dailyRecommendationsRuleProvider,
      Provider<RecentVisitorsRule> recentVisitorsRuleProvider,
      Provider<BroaderViewedRule> broaderViewedRuleProvider,
      Provider<PhotoRequestRule> photoRequestRuleProvider,
      Provider<SearchByIdRule> searchByIdRuleProvider,
      Provider<DiscoveryPremiumRule> discoveryPremiumRuleProvider,
      Provider<ExpiringInterestRule> expiringInterestRuleProvider,
      Provider<NotificationListRule> notificationListRuleProvider,
      Provider<SearchResultsRule> searchResultsRuleProvider,
      Provider<PhonebookEventJourneyFactory> phonebookEventJourneyFactoryProvider,
      Provider<RecentChatRule> recentChatRuleProvider,
      Provider<MeetsTabEventJourneyCreator> meetsTabEventJourneyCreatorProvider,
      Provider<ActiveChatRule> activeChatRuleProvider, Provider<ChatScreenRule> chatScreenRuleProvider,
      Provider<InboxTrackingRule> inboxTrackingRuleProvider, Provider<SmsRule> smsRuleProvider,
      Provider<CacheSupport> cacheSupportProvider,
      Provider<BlockedBannerRule> blockedBannerRuleProvider,
      Provider<FeaturedBannerRule> featuredBannerRuleProvider,
      Provider<CatchAllRule> catchAllRuleProvider) {
    // No two of the 30 parameters share a type. An argument out of order here is therefore
    // rejected at compile time instead of wiring a provider to the wrong field.
    return new EventJourneyFactory(module, profileCardRuleProvider, melbeLixRuleProvider, newMatchesProfileRuleProvider, preferredBannerRuleProvider, nearMeBannerRuleProvider, shortlistedBannerRuleProvider, profileScreenRuleProvider, profilePhotoRuleProvider, matchesRuleProvider, dailyRecommendationsRuleProvider, recentVisitorsRuleProvider, broaderViewedRuleProvider, photoRequestRuleProvider, searchByIdRuleProvider, discoveryPremiumRuleProvider, expiringInterestRuleProvider, notificationListRuleProvider, searchResultsRuleProvider, phonebookEventJourneyFactoryProvider, recentChatRuleProvider, meetsTabEventJourneyCreatorProvider, activeChatRuleProvider, chatScreenRuleProvider, inboxTrackingRuleProvider, smsRuleProvider, cacheSupportProvider, blockedBannerRuleProvider, featuredBannerRuleProvider, catchAllRuleProvider);
  }

  /**
   * Takes finished objects instead of providers. A caller that already holds every collaborator,
   * such as a test, can build a rule set without any Provider.
   */
  public static EventJourneyRuleSet newInstance(TrackingModule module,
      ProfileCardRule profileCardRule, MelbeLixRule melbeLixRule,
      NewMatchesProfileRule newMatchesProfileRule, PreferredBannerRule preferredBannerRule,
      NearMeBannerRule nearMeBannerRule, ShortlistedBannerRule shortlistedBannerRule,
      ProfileScreenRule profileScreenRule, ProfilePhotoRule profilePhotoRule, MatchesRule matchesRule,
      DailyRecommendationsRule dailyRecommendationsRule, RecentVisitorsRule recentVisitorsRule,
      BroaderViewedRule broaderViewedRule, PhotoRequestRule photoRequestRule,
      SearchByIdRule searchByIdRule, DiscoveryPremiumRule discoveryPremiumRule,
      ExpiringInterestRule expiringInterestRule, NotificationListRule notificationListRule,
      SearchResultsRule searchResultsRule,
      PhonebookEventJourneyFactory phonebookEventJourneyFactory, RecentChatRule recentChatRule,
      MeetsTabEventJourneyCreator meetsTabEventJourneyCreator, ActiveChatRule activeChatRule,
      ChatScreenRule chatScreenRule, InboxTrackingRule inboxTrackingRule, SmsRule smsRule,
      CacheSupport cacheSupport, BlockedBannerRule blockedBannerRule,
      FeaturedBannerRule featuredBannerRule, CatchAllRule catchAllRule) {
    // Rule sets from this factory come only from here. The module's provideFeedSources builds one
    // from the 29 arguments, and its result is returned through Preconditions.d.
    return Preconditions.d(module.provideFeedSources(profileCardRule, melbeLixRule, newMatchesProfileRule, preferredBannerRule, nearMeBannerRule, shortlistedBannerRule, profileScreenRule, profilePhotoRule, matchesRule, dailyRecommendationsRule, recentVisitorsRule, broaderViewedRule, photoRequestRule, searchByIdRule, discoveryPremiumRule, expiringInterestRule, notificationListRule, searchResultsRule, phonebookEventJourneyFactory, recentChatRule, meetsTabEventJourneyCreator, activeChatRule, chatScreenRule, inboxTrackingRule, smsRule, cacheSupport, blockedBannerRule, featuredBannerRule, catchAllRule));
  }

  /**
   * Asks the module for a rule set on every call and keeps no reference to earlier results.
   */
  @Override
  public EventJourneyRuleSet get() {
    // Java evaluates these provider calls left to right, so collaborators are obtained in field
    // order. An exception from any one of them skips the rest, and provideFeedSources never runs.
    return newInstance(module, profileCardRuleProvider.get(), melbeLixRuleProvider.get(), newMatchesProfileRuleProvider.get(), preferredBannerRuleProvider.get(), nearMeBannerRuleProvider.get(), shortlistedBannerRuleProvider.get(), profileScreenRuleProvider.get(), profilePhotoRuleProvider.get(), matchesRuleProvider.get(), dailyRecommendationsRuleProvider.get(), recentVisitorsRuleProvider.get(), broaderViewedRuleProvider.get(), photoRequestRuleProvider.get(), searchByIdRuleProvider.get(), discoveryPremiumRuleProvider.get(), expiringInterestRuleProvider.get(), notificationListRuleProvider.get(), searchResultsRuleProvider.get(), phonebookEventJourneyFactoryProvider.get(), recentChatRuleProvider.get(), meetsTabEventJourneyCreatorProvider.get(), activeChatRuleProvider.get(), chatScreenRuleProvider.get(), inboxTrackingRuleProvider.get(), smsRuleProvider.get(), cacheSupportProvider.get(), blockedBannerRuleProvider.get(), featuredBannerRuleProvider.get(), catchAllRuleProvider.get());
  }
}

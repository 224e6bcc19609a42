/*
 * Fills the dependency fields of a StackInboxActivity from seven providers held since
 * construction. A caller builds the injector through create or the constructor, then calls
 * injectMembers on an activity, which asks every provider for one value and hands each value to a
 * matching static setter that writes straight into the activity's field. The static setters can
 * also be called alone to set one field without touching the other providers. Because the setters
 * assign fields of another class directly, those activity fields cannot be private.
 */
package com.zalvara.android.ui.inbox.stack;

import com.zalvara.android.ui.inbox.stack.accepts.CTAStateMachine;
import com.zalvara.android.ui.inbox.trackings.InboxQROpenCloseTracking;
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket;
import com.zalvara.android.ui.relationship.views.EvriNorType;
import com.zalvara.android.utils.tracking.ProjectTracking;
import com.zalvara.android.utils.tracking.snow_plow.SnowPlowKafkaTracker;

import injector.MembersInjector;

import javax.inject.Provider;

import app.chat.block.ProfileDetailIntentFactory;

/**
 * Holds no state besides the seven providers, so one injector can be reused for any number of
 * activities.
 */
public final class StackInboxActivity_MembersInjector implements MembersInjector<StackInboxActivity> {
  /**
   * Each provider is final, set once in the constructor and read only in injectMembers, with one
   * get() call per injection.
   */
  private final Provider<CTAStateMachine> ctaStateMachineProvider;

  private final Provider<EvriNorType> evriNorTypeProvider;

  private final Provider<ExperimentBucket> whatsappCtaExperimentProvider;

  private final Provider<ProjectTracking> projectTrackingProvider;

  private final Provider<SnowPlowKafkaTracker> kafkaTrackerProvider;

  private final Provider<InboxQROpenCloseTracking> inboxQROpenCloseTrackingProvider;

  private final Provider<ProfileDetailIntentFactory> profileDetailsIntentHandlerProvider;

  /**
   * Every parameter has a different type, so passing the providers in the wrong order fails to
   * compile instead of filling the wrong field.
   */
  public StackInboxActivity_MembersInjector(
      Provider<CTAStateMachine> ctaStateMachineProvider,
      Provider<EvriNorType> evriNorTypeProvider,
      Provider<ExperimentBucket> whatsappCtaExperimentProvider,
      Provider<ProjectTracking> projectTrackingProvider,
      Provider<SnowPlowKafkaTracker> kafkaTrackerProvider,
      Provider<InboxQROpenCloseTracking> inboxQROpenCloseTrackingProvider,
      Provider<ProfileDetailIntentFactory> profileDetailsIntentHandlerProvider) {
    this.ctaStateMachineProvider = ctaStateMachineProvider;
    this.evriNorTypeProvider = evriNorTypeProvider;
    this.whatsappCtaExperimentProvider = whatsappCtaExperimentProvider;
    this.projectTrackingProvider = projectTrackingProvider;
    this.kafkaTrackerProvider = kafkaTrackerProvider;
    this.inboxQROpenCloseTrackingProvider = inboxQROpenCloseTrackingProvider;
    this.profileDetailsIntentHandlerProvider = profileDetailsIntentHandlerProvider;
  }

  /**
   * Only forwards to the constructor, but returns the MembersInjector interface, so callers need
   * not depend on this concrete class.
   */
  public static MembersInjector<StackInboxActivity> create(
      Provider<CTAStateMachine> ctaStateMachineProvider,
      Provider<EvriNorType> evriNorTypeProvider,
      Provider<ExperimentBucket> whatsappCtaExperimentProvider,
      Provider<ProjectTracking> projectTrackingProvider,
      Provider<SnowPlowKafkaTracker> kafkaTrackerProvider,
      Provider<InboxQROpenCloseTracking> inboxQROpenCloseTrackingProvider,
      Provider<ProfileDetailIntentFactory> profileDetailsIntentHandlerProvider) {
    return new StackInboxActivity_MembersInjector(ctaStateMachineProvider, evriNorTypeProvider, whatsappCtaExperimentProvider, projectTrackingProvider, kafkaTrackerProvider, inboxQROpenCloseTrackingProvider, profileDetailsIntentHandlerProvider);
  }

  /**
   * Like every setter here, it stores the argument as given with no null check, so a null value
   * leaves the field null.
   */
  public static void injectCtaStateMachine(StackInboxActivity instance,
      CTAStateMachine ctaStateMachine) {
    instance.ctaStateMachine = ctaStateMachine;
  }

  public static void injectEvriNorType(StackInboxActivity instance,
      EvriNorType evriNorType) {
    instance.evriNorType = evriNorType;
  }

  public static void injectWhatsappCtaExperiment(StackInboxActivity instance,
      ExperimentBucket whatsappCtaExperiment) {
    instance.whatsappCtaExperiment = whatsappCtaExperiment;
  }

  public static void injectProjectTracking(StackInboxActivity instance,
      ProjectTracking projectTracking) {
    instance.projectTracking = projectTracking;
  }

  public static void injectKafkaTracker(StackInboxActivity instance,
      SnowPlowKafkaTracker kafkaTracker) {
    instance.kafkaTracker = kafkaTracker;
  }

  public static void injectInboxQROpenCloseTracking(StackInboxActivity instance,
      InboxQROpenCloseTracking inboxQROpenCloseTracking) {
    instance.inboxQROpenCloseTracking = inboxQROpenCloseTracking;
  }

  public static void injectProfileDetailsIntentHandler(StackInboxActivity instance,
      ProfileDetailIntentFactory profileDetailsIntentHandler) {
    instance.profileDetailsIntentHandler = profileDetailsIntentHandler;
  }

  /**
   * Calls get() on each provider once per call, in field declaration order, so injecting two
   * activities asks every provider twice. If one get() throws, the fields set before it keep their
   * new values and the later ones keep whatever they held before.
   */
  @Override
  public void injectMembers(StackInboxActivity instance) {
    injectCtaStateMachine(instance, ctaStateMachineProvider.get());
    injectEvriNorType(instance, evriNorTypeProvider.get());
    injectWhatsappCtaExperiment(instance, whatsappCtaExperimentProvider.get());
    injectProjectTracking(instance, projectTrackingProvider.get());
    injectKafkaTracker(instance, kafkaTrackerProvider.get());
    injectInboxQROpenCloseTracking(instance, inboxQROpenCloseTrackingProvider.get());
    injectProfileDetailsIntentHandler(instance, profileDetailsIntentHandlerProvider.get());
  }
}

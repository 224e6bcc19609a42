/*
 * Fills two fields of an already constructed FenteRioWidgetView: its ShaadiLiveTracking and its
 * ViewModelProvider.Factory. injectMembers() resolves each provider once per call and hands the
 * values to the static setters, tracking first and factory second. Until it runs, both fields hold
 * whatever the view's construction left there.
 */
package com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

import tracking.ShaadiLiveTracking;

public final class FenteRioWidgetViewMembersInjector implements
    MembersInjector<FenteRioWidgetView> {
  @Override
  public void injectMembers(FenteRioWidgetView instance) {
    injectWidgetDependency(instance, fenteRioTrackingProvider.get());
    injectViewModelFactory(instance, factoryProvider.get());
  }

  private final Provider<ShaadiLiveTracking> fenteRioTrackingProvider;
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public FenteRioWidgetViewMembersInjector(
      Provider<ShaadiLiveTracking> fenteRioTrackingProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.fenteRioTrackingProvider = fenteRioTrackingProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Writes the field directly, so FenteRioWidgetView.factory must stay visible to this package.
   */
  public static void injectViewModelFactory(FenteRioWidgetView instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  public static void injectWidgetDependency(FenteRioWidgetView instance,
      ShaadiLiveTracking fenteRioTracking) {
    // Same direct assignment; fenteRioTracking must not be private.
    instance.fenteRioTracking = fenteRioTracking;
  }
}

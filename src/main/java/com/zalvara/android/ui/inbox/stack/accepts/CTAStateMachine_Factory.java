/*
 * Produces CTAStateMachine objects that depend only on an IPreferenceHelper. get resolves the
 * stored provider and passes the result through newInstance to the constructor, giving a new state
 * machine on each call.
 */
package com.zalvara.android.ui.inbox.stack.accepts;

import com.zalvara.android.data.preference.IPreferenceHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CTAStateMachine_Factory implements Factory<CTAStateMachine> {
    private final Provider<IPreferenceHelper> preferenceHelperProvider;

    public CTAStateMachine_Factory(Provider<IPreferenceHelper> preferenceHelperProvider) {
        this.preferenceHelperProvider = preferenceHelperProvider;
    }

    @Override
    public CTAStateMachine get() {
        // Nothing is cached here, so two calls yield two separate state machines, though both may
        // share one helper if the provider returns the same object.
        return newInstance(preferenceHelperProvider.get());
    }

    public static CTAStateMachine_Factory create(
            Provider<IPreferenceHelper> preferenceHelperProvider) {
        return new CTAStateMachine_Factory(preferenceHelperProvider);
    }

    public static CTAStateMachine newInstance(IPreferenceHelper preferenceHelper) {
        return new CTAStateMachine(preferenceHelper);
    }
}

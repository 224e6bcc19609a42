/*
 * Turns each callMethods() call from the lifecycle machinery into at most one reset() call on the
 * held view.
 */
package com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Routes lifecycle events to FenteRioWidgetView; only ON_RESUME has a handler.
 */
public class FenteRioWidgetView_LifecycleAdapter implements GeneratedAdapter {

    final FenteRioWidgetView mReceiver;

    FenteRioWidgetView_LifecycleAdapter(FenteRioWidgetView receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass has nothing to run, so it returns before the event is checked.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With no logger, reset() always runs; with a logger, it runs only when approveCall
            // allows it.
            if (!hasLogger || logger.approveCall("reset", 1)) {
                mReceiver.reset();
            }
            return;
        }
    }
}

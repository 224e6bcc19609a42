package com.zalvara.android.ui.chat.meet

/** What the call SDK tells the app about its calls. */
interface IZalvaraMeetSdkEventSource {
    interface Events {
        interface LorreVio {
            /** Where a call stands. */
            enum class CallState {
                NO_CALL, INCOMING, OUTGOING, CALL_RINGING, CALL_CONNECTING, CALL_CONNECTED,
                CALL_BUSY, CALL_MISSED, CALL_ENDED, CALL_TERMINATED
            }
        }
    }
}

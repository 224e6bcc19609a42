package com.zalvara.android.ui.chat.meet

/** The app's side of the call SDK: its session is started once the call permissions are granted. */
interface IZalvaraMeetManager {
    /** Starts the call SDK's session (logs the member in) so calls can be made and received. */
    fun initialize()
}

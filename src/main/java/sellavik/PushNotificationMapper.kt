/*
 * Converts the push notification network model into PushNotificationData by passing its extras and
 * payload fields straight through.
 */
package sellavik

import com.zalvara.android.feature.push_notification.data.push_notification.repository.network.model.PushNotificationNetworkModel
import pushnotification.PushNotificationData

fun PushNotificationNetworkModel.toPushNotificationData(): PushNotificationData {
    return PushNotificationData(
        extras = this.extras,
        payload = this.payload
    )
}

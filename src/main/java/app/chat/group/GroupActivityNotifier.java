package app.chat.group;

import java.util.LinkedList;
import java.util.UUID;

import com.calbelia.messaging.MessageBuilder;
import com.calbelia.messaging.MessageParser;

import core.AppState;
import database.ChatDatabase;
import grouphandler.GroupRequestHandler;
import groupmodel.GroupJoinSubmit;
import groupmodel.GroupNotification;

// Holds the pending notification queues and shared group state fields, and posts group
// activity notifications into the chat, either for a finished transaction or for a group
// whose join messages are still waiting.
public class GroupActivityNotifier {
    static LinkedList<GroupNotification> queuedNotifications = new LinkedList<>();
    public static LinkedList<GroupNotification> groupNotifications = new LinkedList<>();
    public static String groupId = "";
    public static String groupName = "";
    public static String groupDescription = "";
    public static String groupOwner = "";
    public static String groupAdmins = "";
    public static String groupMembers = "";
    public static String groupImage = "";
    public static String groupType = "";
    public static String groupCreatedBy = "";
    public static long groupCreatedTime = 0L;
    public static long groupUpdatedTime = 0L;
    public static String groupStatus = "";
    public static String groupInviteLink = "";
    GroupRequestHandler groupRequestHandler = new GroupRequestHandler();
    MessageBuilder messageBuilder = new MessageBuilder();
    MessageParser messageParser = new MessageParser();

    // Posts every queued notification that belongs to the given transaction and drops it from the queue.
    public void notifyGroupActivity(long tranxId) {
        try {

            // Matches are collected and removed after the loop, because removing from
            // groupNotifications inside the for-each would throw ConcurrentModificationException.
            LinkedList<GroupNotification> toRemoveList = new LinkedList<>();

            for (GroupNotification groupNotification : groupNotifications) {
                AppState.logger.info("groupNotification.tranxid:" + tranxId);
                AppState.logger.info("groupNotification.getDisplaystring:" + groupNotification.getDisplayString());
                if (tranxId == groupNotification.getTranxId()) {
                    if (ChatDatabase.getSettingInt("setings_enable_grp_activity_in_chat") == 1) {
                        String msg_SID = UUID.randomUUID().toString();
                        ChatDatabase.insertMessage(msg_SID, groupNotification.getDisplayString(), AppState.currentUser.getUserId(), 6, 0, 1, groupNotification.getGroupId(), groupNotification.getGroupId(), 9, "", "", "", "", 0L, false);
                    }
                    // The entry is dropped even when the chat setting is off, so a disabled
                    // setting discards the notification instead of keeping it for later.
                    toRemoveList.add(groupNotification);
                }
            }

            // If an insert throws above, this loop is never reached, so entries already posted
            // stay queued and would be posted again on a later call with the same id.
            for (GroupNotification toRemoveEntry : toRemoveList) {
                groupNotifications.remove(toRemoveEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Posts the up to three stored join messages of a group and forgets them.
    public void flushPendingNotification(String channelId) {

        try {
            GroupJoinSubmit groupJoinSubmit = AppState.pendingGroupJoins.get(channelId);
            String joinDisplayt1Str1 = groupJoinSubmit.getFirstDisplayString();
            String joinDisplayt1Str2 = groupJoinSubmit.getSecondDisplayString();
            String joinDisplayt1Str3 = groupJoinSubmit.getThirdDisplayString();
            // An empty string marks an unused slot; a null slot throws and ends the flush at this
            // point.
            if (!joinDisplayt1Str1.equals("")) {
                if (ChatDatabase.getSettingInt("setings_enable_grp_activity_in_chat") == 1) {
                    String msg_SID = UUID.randomUUID().toString();
                    ChatDatabase.insertMessage(msg_SID, joinDisplayt1Str1, AppState.currentUser.getUserId(), 6, 0, 1, channelId, channelId, 9, "", "", "", "", 0L, false);
                }
            }

            if (!joinDisplayt1Str2.equals("")) {
                if (ChatDatabase.getSettingInt("setings_enable_grp_activity_in_chat") == 1) {
                    String msg_SID = UUID.randomUUID().toString();
                    ChatDatabase.insertMessage(msg_SID, joinDisplayt1Str2, AppState.currentUser.getUserId(), 6, 0, 1, channelId, channelId, 9, "", "", "", "", 0L, false);
                }
            }

            if (!joinDisplayt1Str3.equals("")) {
                if (ChatDatabase.getSettingInt("setings_enable_grp_activity_in_chat") == 1) {
                    String msg_SID = UUID.randomUUID().toString();
                    ChatDatabase.insertMessage(msg_SID, joinDisplayt1Str3, AppState.currentUser.getUserId(), 6, 0, 1, channelId, channelId, 9, "", "", "", "", 0L, false);
                }
            }
            // The entry is removed only after all three slots succeed; any exception above leaves
            // it pending, and a later flush reposts the strings that were already inserted.
            AppState.pendingGroupJoins.remove(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

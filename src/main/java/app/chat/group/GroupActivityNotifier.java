/*
 * Turns channel, stream and group activity traffic from the chat service into local database rows,
 * chat messages, server acknowledgements and Android intents. handleResponse switches on the event
 * type number of a ContactDetailsState and reads the matching payload. It treats E_200_OK and
 * E_202_OK as success and reports the outcome with an intent. Incoming requests are first
 * acknowledged by sending a reply built by the MessageEncoder field. Some branches read static
 * fields that callers must set beforehand: currentChannelId, subscriberChannelId, and the stream
 * description, viewer and time fields. The two notification methods drain the static
 * groupNotifications list by transaction id and the AppState pending-join map by channel id;
 * handleStatsResponse records when a stats upload succeeded.
 */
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
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import com.calbelia.proto.CacheProto;
import com.calbelia.proto.ChatMessageBuilder;
import com.calbelia.proto.ContactDetailsState;
import com.calbelia.proto.MessageEncoder;
import com.calbelia.proto.Protocol;
import com.calbelia.proto.StatsProto;
import com.calbelia.services.CACommonService;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import constants.BroadcastActions;
import constants.ContactStringConstants;
import db.DatabaseHelper;
import notify.NotificationActions;
import request.PendingRequest;
import service.ImageCache;
import service.MessageSender;
import org.slf4j.Logger;

// Holds the pending notification queues and shared group state fields, and posts group
// activity notifications into the chat, either for a finished transaction or for a group
// whose join messages are still waiting.
public class GroupActivityNotifier {
    /**
     * Static and package-private, so every instance and every class in app.chat.group shares this
     * one list rather than each notifier owning its own.
     */
    static LinkedList<GroupNotification> queuedNotifications = new LinkedList<>();
    /**
     * Shared by all instances and written from outside this class; notifyGroupActivity is the only
     * code here that reads or prunes it. Entries stay queued until a call arrives with their
     * transaction id. LinkedList is not synchronized, so nothing may add to it while
     * notifyGroupActivity is iterating, or the loop throws ConcurrentModificationException.
     */
    public static LinkedList<GroupNotification> groupNotifications = new LinkedList<>();
    /**
     * These group fields are public statics, so a value written through any instance or class is
     * the value every other reader sees until it is overwritten.
     */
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

    static LinkedList<PendingRequest> pendingQueue = new LinkedList<PendingRequest>();
    /**
     * Read by event 2 when the user's own stream start is confirmed. If it is still empty at that
     * moment, that branch assigns "Sample stream" to this static, so later streams keep that text
     * until a caller replaces it.
     */
    public static String streamDescription = "";
    /**
     * viewerPic1 to viewerPic3, viewerCount and streamTime are copied as they stand into the
     * stream row inserted by event 2. They must therefore be set before the start reply arrives,
     * and stale values from an earlier stream are stored otherwise.
     */
    public static String viewerPic1 = "";
    public static String viewerPic2 = "";
    public static String viewerPic3 = "";
    public static String viewerCount = "";
    public static String streamTime = "";
    public static String groupKey = "";
    public static long lastNotifyTime = 0L;
    public static long lastSyncTime = 0L;
    /**
     * Event 72 files every received subscriber row under this channel id rather than any id taken
     * from the reply. Set it before asking for a subscriber list and keep it unchanged until that
     * reply is handled, or rows land under the wrong channel.
     */
    public static String subscriberChannelId = "";
    /**
     * Event 68 stores each received comment under this id; the reply's own getSChannelID is only
     * logged. The same rule applies: set it before requesting comments and do not change it while
     * the reply is pending.
     */
    public static String currentChannelId = "";

    /**
     * Receives the picture ids met while handling comments, subscribers, channels and streams, so
     * their images are fetched into the local cache.
     */
    ImageCache messageCache = new ImageCache();
    ChatMessageBuilder chatStore = new ChatMessageBuilder();
    /**
     * Builds every outgoing request and acknowledgement that handleResponse sends, each sent
     * through a freshly created MessageSender.
     */
    MessageEncoder contactStore = new MessageEncoder();


    // Posts every queued notification that belongs to the given transaction and drops it from the queue.
    public void notifyGroupActivity(long tranxId) {
        try {

            // Matches are collected here and removed only after the loop, because removing from
            // groupNotifications while the for-each iterates it would throw
            // ConcurrentModificationException.
            LinkedList<GroupNotification> toRemoveList = new LinkedList<>();

            for (GroupNotification groupNotification : groupNotifications) {
                // The tranxid label prints the argument, not the entry's id, so the same value is
                // repeated once per queued entry, matching or not.
                AppState.logger.info("groupNotification.tranxid:" + tranxId);
                AppState.logger.info("groupNotification.getDisplaystring:" + groupNotification.getDisplayString());
                // Several entries may share one transaction id. With queued ids 5, 7 and 5, a call
                // with 5 posts two messages and leaves only the entry with id 7 queued.
                if (tranxId == groupNotification.getTranxId()) {
                    // The setting is read again for each matching entry. When it is not 1, nothing
                    // is posted, but the entry is still marked for removal below, so the
                    // notification is dropped rather than kept for a later call.
                    if (ChatDatabase.getSettingInt("setings_enable_grp_activity_in_chat") == 1) {
                        // A fresh random UUID per message gives each inserted chat message its own
                        // id, even when two notifications carry the same text.
                        String msg_SID = UUID.randomUUID().toString();
                        // The display text is posted as coming from the current user, with the
                        // notification's group id passed in both group positions. The numeric and
                        // empty arguments are the same fixed values used by every activity insert
                        // in this class.
                        ChatDatabase.insertMessage(msg_SID, groupNotification.getDisplayString(), AppState.currentUser.getUserId(), 6, 0, 1, groupNotification.getGroupId(), groupNotification.getGroupId(), 9, "", "", "", "", 0L, false);
                    }
                    toRemoveList.add(groupNotification);
                }
            }

            // Removal uses the very objects collected above, so each pass takes out one matching
            // queued entry.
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
            // A channel with no pending join has no map entry, so groupJoinSubmit is null and the
            // next line throws. The catch prints the trace and the map is left unchanged.
            GroupJoinSubmit groupJoinSubmit = AppState.pendingGroupJoins.get(channelId);
            String joinDisplayt1Str1 = groupJoinSubmit.getFirstDisplayString();
            String joinDisplayt1Str2 = groupJoinSubmit.getSecondDisplayString();
            String joinDisplayt1Str3 = groupJoinSubmit.getThirdDisplayString();
            // Each of the three strings is posted only when it is non-empty. A null string would
            // throw here instead, which also skips the later removal from the map.
            if (!joinDisplayt1Str1.equals("")) {
                // The setting is read separately for each string, so up to three database reads
                // happen for one channel.
                if (ChatDatabase.getSettingInt("setings_enable_grp_activity_in_chat") == 1) {
                    String msg_SID = UUID.randomUUID().toString();
                    // Same insert shape as in notifyGroupActivity, with channelId taking the place
                    // of the notification's group id in both positions.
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
            // The entry is forgotten even when the setting blocked every message, so disabled join
            // notices are discarded, not deferred. It is not reached when an earlier line throws.
            AppState.pendingGroupJoins.remove(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one message from the chat service by its event type number. Replies are checked for
     * E_200_OK or E_202_OK and reported through an intent, some also writing rows or sending
     * follow-up requests. Incoming requests and notifications are acknowledged first, then stored
     * and broadcast. Returns false only when an exception is caught; a null message, an unknown
     * event and every handled event return true, so the result says nothing about the server's
     * return code.
     */
    public boolean handleResponse(ContactDetailsState msg) {
        // A null message skips all handling and falls through to the final return true.
        if(msg != null) {
            try {
                //Handle all the responses received from chat-service;
                Logger logger = ContactStringConstants.logger;
                logger.info("Got response:" + msg.getEventType());
                // Event number 34 is read through getCreateChannelRes; both success codes are
                // treated the same way.
                if (msg.getEventType().getNumber() == 34) {
                    CacheProto.Result groupResponse = msg.getEventMessage().getCreateChannelRes();

                    logger.info("Return code:" +groupResponse.getReturnCode());
                    if (groupResponse.getReturnCode() == Protocol.ReturnCode.E_200_OK || groupResponse.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.CREATE_CHANNEL_RESULT);
                        i.putExtra("RESULT", "success");
                        i.putExtra("channelid", groupResponse.getChannelId());
                        // Every result intent in this method goes through this same o0.a_2 call
                        // chain. Only the admin request and stream notification intents differ:
                        // they use context.sendBroadcast with an explicit receiver class.
                        o0.a_2.b(CACommonService.context).d(i);

                        //After group is created, get group info
                        MessageSender sender = new MessageSender();
                        ByteArrayOutputStream msgout = contactStore.buildGetChannelInfoRequest(groupResponse.getChannelId());
                        sender.send(msgout);
                        return true;
                    } else {
                        Intent i = new Intent(BroadcastActions.CREATE_CHANNEL_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                }  else if (msg.getEventType().getNumber() == 44) {
                    // Events 44, 48 and 58 only report success or failure; nothing from their
                    // payloads is stored or forwarded here.
                    CacheProto.PageResult getGroupsResponse = msg.getEventMessage().getMyChannelsRes();

                    logger.info("Return code:" +getGroupsResponse.getReturnCode());
                    if (getGroupsResponse.getReturnCode() == Protocol.ReturnCode.E_200_OK || getGroupsResponse.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.GET_MY_CHANNELS_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.GET_MY_CHANNELS_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 48) {
                    CacheProto.StatusReply3 getGroupDiscoveryResponse = msg.getEventMessage().getChannelsRes();

                    logger.info("Return code:" +getGroupDiscoveryResponse.getReturnCode());
                    if (getGroupDiscoveryResponse.getReturnCode() == Protocol.ReturnCode.E_200_OK || getGroupDiscoveryResponse.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.GET_CHANNELS_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.GET_CHANNELS_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 58) {
                    // Unlike event 56, this channel info reply writes nothing to the database, so
                    // the info requests sent after events 34, 45, 49, 53 and 30 store nothing when
                    // answered through this branch.
                    CacheProto.PageKey groupInfoResponse = msg.getEventMessage().getChannelInfoRes();

                    logger.info("Return code:" +groupInfoResponse.getReturnCode());
                    if (groupInfoResponse.getReturnCode() == Protocol.ReturnCode.E_200_OK || groupInfoResponse.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.GET_CHANNEL_INFO_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.GET_CHANNEL_INFO_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 60) {
                    // Events 60, 62 and 64 follow the common result-only pattern: log the code,
                    // then send a success or failure intent under one action name, with no payload
                    // data.
                    CacheProto.PageInfo3 groupProfileResponse = msg.getEventMessage().getUpdateChannelProfileRes();

                    logger.info("Return code:" +groupProfileResponse.getReturnCode());
                    if (groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_200_OK || groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.UPDATE_CHANNEL_PROFILE_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.UPDATE_CHANNEL_PROFILE_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 62) {
                    CacheProto.ReturnResult groupProfileResponse = msg.getEventMessage().getBlockUsersRes();

                    logger.info("Return code:" +groupProfileResponse.getReturnCode());
                    if (groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_200_OK || groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.BLOCK_USERS_FROM_CHANNEL_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.BLOCK_USERS_FROM_CHANNEL_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 64) {
                    CacheProto.CacheInfo cachInfo = msg.getEventMessage().getMigrateAclRes();

                    logger.info("Return code:" + cachInfo.getReturnCode());
                    if (cachInfo.getReturnCode() == Protocol.ReturnCode.E_200_OK || cachInfo.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.MIGRATE_ACL_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.MIGRATE_ACL_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 66) {
                    // Event 66 logs the rating breakdown but forwards only the rating and comment
                    // counts as extras.
                    CacheProto.ChannelRatingRes ratingRes = msg.getEventMessage().getChannelRatingRes();

                    logger.info("Return code:" + ratingRes.getReturnCode());
                    if (ratingRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || ratingRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        logger.info("getSOverallRating:" + ratingRes.getSOverallRating());
                        logger.info("getSOverallRating:" + ratingRes.getOneStarRatings());
                        logger.info("getSOverallRating:" + ratingRes.getTwoStarRatings());
                        logger.info("getSOverallRating:" + ratingRes.getThreeStarRatings());
                        logger.info("getSOverallRating:" + ratingRes.getFourStarRatings());
                        logger.info("getSOverallRating:" + ratingRes.getFiveStarRatings());
                        logger.info("numberofratings:" + ratingRes.getNumberOfRatings());
                        logger.info("numberofcomments:" + ratingRes.getNumberOfComments());
                        Intent i = new Intent(BroadcastActions.CHANNEL_RATING_RESULT);
                        i.putExtra("RESULT", "success");
                        // The counts are put with whatever numeric type the getters return, so a
                        // receiver must read them back with the matching getter type.
                        i.putExtra("numberofratings", ratingRes.getNumberOfRatings());
                        i.putExtra("numberofcomments", ratingRes.getNumberOfComments());
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.CHANNEL_RATING_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 68) {
                    // Event 68 stores one page of comments locally before reporting success.
                    CacheProto.ChannelCommentsRes commentsRes = msg.getEventMessage().getChannelCommentsRes();

                    logger.info("Return code:" + commentsRes.getReturnCode());
                    if (commentsRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || commentsRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        logger.info("getSChannelID:" + commentsRes.getSChannelID());
                        logger.info("getSTotalNumberOfPages:" + commentsRes.getSTotalNumberOfPages());
                        // An empty page still reaches the success intent, with nothing inserted.
                        int size = commentsRes.getCommentsList().size();
                        logger.info("getSPageSize:" + size);
                        for (int l = 0; l < size; l++) {
                            String userName = commentsRes.getComments(l).getUser().getSUserName();
                            String ratingComment = commentsRes.getComments(l).getRatingComment();
                            long commentTime = commentsRes.getComments(l).getCommentTime();
                            String userId = commentsRes.getComments(l).getUser().getSUserId();
                            String picId = commentsRes.getComments(l).getUser().getSProfilePicId();
                            // ordinal() gives the enum constant's declaration index, not the
                            // getNumber() value used for channel category and type elsewhere in
                            // this method, so the stored rating follows declaration order.
                            String rating = String.valueOf(commentsRes.getComments(l).getCommentRating().ordinal());
                            // Rows are filed under the static currentChannelId, not the logged
                            // reply channel id. Repeating a page inserts its comments again unless
                            // insertComment itself prevents that.
                            DatabaseHelper.insertComment(currentChannelId, userName, ratingComment, commentTime, userId, picId, rating);
                            // Each commenter's picture id is queued for caching, once per comment,
                            // even when the same user appears on several lines.
                            messageCache.cacheImage(picId);
                            logger.info("cChannelID:" + currentChannelId);
                            logger.info("cUserName:" + userName);
                            logger.info("cRatingComment:" + ratingComment);
                            logger.info("cCommentTime:" + commentTime);
                            logger.info("cUserid:" + userId);
                            logger.info("cuserpicid:" + picId);
                            logger.info("ccommentrating:" + rating);
                        }
                        Intent i = new Intent(BroadcastActions.CHANNEL_COMMENTS_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                        return true;
                    } else {
                        Intent i = new Intent(BroadcastActions.CHANNEL_COMMENTS_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 70) {
                    // Event 70 forwards the subscriber total as the subscriberscount extra on
                    // success.
                    CacheProto.SubscribersCountRes countRes = msg.getEventMessage().getSubscribersCountRes();

                    logger.info("Return code:" + countRes.getReturnCode());
                    if (countRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || countRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        logger.info("getSTotalNumberOfSubscribers:" + countRes.getSTotalNumberOfSubscribers());
                        Intent i = new Intent(BroadcastActions.SUBSCRIBERS_COUNT_RESULT);
                        i.putExtra("RESULT", "success");
                        i.putExtra("subscriberscount", countRes.getSTotalNumberOfSubscribers());
                        o0.a_2.b(CACommonService.context).d(i);
                        return true;
                    } else {
                        Intent i = new Intent(BroadcastActions.SUBSCRIBERS_COUNT_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 72) {
                    // Event 72 writes every subscriber of the page locally before sending one
                    // intent.
                    CacheProto.SubscribersRes subscribersRes = msg.getEventMessage().getSubscribersRes();

                    logger.info("Return code:" + subscribersRes.getReturnCode());
                    if (subscribersRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || subscribersRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        List<Protocol.UserProfile> subscribers = subscribersRes.getSubscribersList();
                        logger.info("Subscriber count:" + subscribers.size());
                        for (int l = 0; l < subscribers.size(); l++) {
                            Protocol.UserProfile subscriber = subscribers.get(l);
                            // Rows go under the static subscriberChannelId, with an empty second
                            // argument, followed by the subscriber's id, name, status message and
                            // picture id.
                            DatabaseHelper.insertSubscriber(subscriberChannelId, "", subscriber.getSUserId(), subscriber.getSUserName(),
                                    subscriber.getSPresenceStatusMsg(), subscriber.getSProfilePicId());
                            messageCache.cacheImage(subscriber.getSProfilePicId());
                            logger.info("Subscriber getSUserName:" + subscriber.getSUserName());
                            logger.info("Subscriber getSUserId:" + subscriber.getSUserId());
                            logger.info("Subscriber getSProfilePicId:" + subscriber.getSProfilePicId());
                            logger.info("Subscriber getSPresenceStatusMsg:" + subscriber.getSPresenceStatusMsg());
                        }
                        Intent i = new Intent(BroadcastActions.GET_SUBSCRIBERS_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.GET_SUBSCRIBERS_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 74) {
                    // Events 74 and 76 are result-only: they log the code and send a success or
                    // failure intent.
                    CacheProto.ChannelEvent74Res eventRes = msg.getEventMessage().getChannelEvent74Res();

                    logger.info("Return code:" + eventRes.getReturnCode());
                    if (eventRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || eventRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_74_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_74_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 76) {
                    CacheProto.ChannelEvent76Res eventRes = msg.getEventMessage().getChannelEvent76Res();

                    logger.info("Return code:" + eventRes.getReturnCode());
                    if (eventRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || eventRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_76_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_76_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 78) {
                    // Event 78 upserts every listed channel into the listed-channel table, whose
                    // columns carry an s prefix. That table is separate from the channel table
                    // that events 56 and 37 write.
                    CacheProto.ChannelListRes channelListRes = msg.getEventMessage().getChannelListRes();

                    logger.info("Return code:" + channelListRes.getReturnCode());
                    if (channelListRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || channelListRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        for (CacheProto.Channel channel : channelListRes.getChannelsList()) {
                            // The boolean live flag is stored as 1 or 0 in the integer column.
                            int live;
                            if (channel.getSIsLiveChannel()) {
                                live = 1;
                            } else {
                                live = 0;
                            }
                            // A row count above zero means the channel is already listed, so it is
                            // updated; otherwise it is inserted.
                            Cursor cursor = DatabaseHelper.getListedChannel(channel.getSChannelID());
                            String oldPicId;
                            if (cursor.getCount() > 0) {
                                cursor.moveToNext();
                                // The old picture id is read before the row is overwritten,
                                // because the picture step below compares it with the new id.
                                oldPicId = cursor.getString(cursor.getColumnIndexOrThrow("sChannelPicURL"));
                                ContentValues values = new ContentValues();
                                values.put("sChannelName", channel.getSChannelName());
                                values.put("sChannelDescription", channel.getSChannelDescription());
                                values.put("sChannelPicURL", channel.getSChannelpic());
                                values.put("sLiveChannel", Integer.valueOf(live));
                                values.put("ssubscribercount", Integer.valueOf(channel.getSSubscribersCount()));
                                // The update path blanks the location, while the insert path below
                                // stores the channel's own location, so a channel's stored
                                // location depends on which path first wrote it.
                                values.put("sLocation", "");
                                values.put("sChannelCategory", Integer.valueOf(channel.getChannelCategory().getNumber()));
                                values.put("sChannelType", Integer.valueOf(channel.getSChannelType().getNumber()));
                                values.put("sAverageRating", Float.valueOf(channel.getSOverAllRating()));
                                values.put("sNumberoflikes", Integer.valueOf(channel.getSNumberOfLikes()));
                                // Updated rows are stamped from ContactStringConstants.clock, and
                                // new rows from GroupEngine.currentTime().
                                values.put("sTime", Long.valueOf(ContactStringConstants.clock.now()));
                                DatabaseHelper.updateListedChannel(channel.getSChannelID(), values);
                            } else {
                                // New rows start with "public" as the first argument; the role
                                // written just below may then replace the susertype column.
                                DatabaseHelper.insertListedChannel("public", channel.getSChannelID(), channel.getSChannelName(),
                                        channel.getSChannelDescription(), channel.getSChannelpic(), live,
                                        channel.getSSubscribersCount(), channel.getSLocation(),
                                        channel.getChannelCategory().getNumber(), channel.getSChannelType().getNumber(),
                                        channel.getSOverAllRating(), channel.getSNumberOfLikes(), GroupEngine.currentTime());
                                // A new row has no previous picture, so the rename branch below is
                                // skipped and an empty picture id triggers a delete keyed by an
                                // empty id.
                                oldPicId = "";
                            }
                            cursor.close();

                            //Mark the local user as owner or co-admin of the channel
                            String ownerId = channel.getOwnerProfile().getSUserId();
                            // The local user's id is taken from the stored profile, so roles are
                            // marked only once that profile holds sUserId.
                            String myUserId = DatabaseHelper.getProfileValue("sUserId");
                            // Owner wins over admin. If the user is neither owner nor admin,
                            // susertype is left as previously stored and is never reset here.
                            if (ownerId.equals(myUserId)) {
                                DatabaseHelper.updateListedChannelField(channel.getSChannelID(), "susertype", "Admin");
                            } else {
                                for (Protocol.UserProfile admin : channel.getSChannelAdminProfilesList()) {
                                    if (myUserId.equals(admin.getSUserId())) {
                                        DatabaseHelper.updateListedChannelField(channel.getSChannelID(), "susertype", "SubAdmin");
                                        // Only the first matching admin entry matters, because any
                                        // match writes the same "SubAdmin" value.
                                        break;
                                    }
                                }
                            }
                            // Each listed admin is inserted or updated under this channel. Admin
                            // rows for people no longer in the list are not removed by this
                            // branch.
                            for (Protocol.UserProfile admin : channel.getSChannelAdminProfilesList()) {
                                Cursor adminCursor = DatabaseHelper.getChannelAdmin(channel.getSChannelID(), admin.getSUserId());
                                if (adminCursor.getCount() > 0) {
                                    DatabaseHelper.updateChannelAdmin(channel.getSChannelID(), channel.getSChannelName(),
                                            admin.getSUserId(), admin.getSUserName(), admin.getSPresenceStatusMsg(), admin.getSProfilePicId());
                                } else {
                                    DatabaseHelper.insertChannelAdmin(channel.getSChannelID(), channel.getSChannelName(),
                                            admin.getSUserId(), admin.getSUserName(), admin.getSPresenceStatusMsg(),
                                            admin.getSProfilePicId());
                                }
                                adminCursor.close();
                            }
                            // Picture handling: an old id "a" and new id "b" rename the stored
                            // image from a to b and cache b. An old empty id with new id "b" only
                            // caches b. An empty new id deletes the image stored under the old id.
                            String newPicId = channel.getSChannelpic();
                            if (newPicId.equals("")) {
                                logger.info("Removing profile image info");
                                DatabaseHelper.deleteImage("imageid", oldPicId);
                            } else if (!newPicId.equals(oldPicId) && !oldPicId.equals("")) {
                                logger.info("updating profile image info");
                                DatabaseHelper.updateImage(oldPicId, "imageid", newPicId);
                            }
                            // Caching runs for every non-empty picture, including one that did not
                            // change, so an unchanged id is requested again on each listing.
                            if (!newPicId.equals("")) {
                                messageCache.cacheImage(channel.getSChannelpic());
                            }
                            logger.info("getSChannelID:" + channel.getSChannelID());
                            logger.info("getSChannelName:" + channel.getSChannelName());
                            logger.info("getSChannelDescription:" + channel.getSChannelDescription());
                            logger.info("getSChannelType:" + channel.getSChannelType());
                            logger.info("getSChannelpic:" + channel.getSChannelpic());
                            logger.info("getSIsLiveChannel:" + channel.getSIsLiveChannel());
                            logger.info("getSSubscribersCount:" + channel.getSSubscribersCount());
                            logger.info("getSLocation:" + channel.getSLocation());
                            logger.info("getSOverAllRating:" + channel.getSOverAllRating());
                            logger.info("getSNumberOfLikes:" + channel.getSNumberOfLikes());
                            logger.info("getSStreamID:" + channel.getStreamInfo().getSStreamID());
                            logger.info("getSUserId:" + channel.getOwnerProfile().getSUserId());
                            logger.info("getSUserName:" + channel.getOwnerProfile().getSUserName());
                            logger.info("getSPresenceStatusMsg:" + channel.getOwnerProfile().getSPresenceStatusMsg());
                            logger.info("getSProfilePicId:" + channel.getOwnerProfile().getSProfilePicId());
                            List<Protocol.UserProfile> admins = channel.getSChannelAdminProfilesList();
                            for (int l = 0; l < admins.size(); l++) {
                                logger.info("getSChannelAdminProfilesList getSUserId:" + admins.get(l).getSUserId());
                                logger.info("getSChannelAdminProfilesList getSUserName:" + admins.get(l).getSUserName());
                                logger.info("getSChannelAdminProfilesList getSPresenceStatusMsg:"
                                        + admins.get(l).getSPresenceStatusMsg());
                                logger.info("getSChannelAdminProfilesList getSProfilePicId:"
                                        + admins.get(l).getSProfilePicId());
                            }
                        }
                        // The success intent is sent once after all channels are written. An
                        // exception part way through leaves earlier channels stored, sends no
                        // intent and makes the method return false.
                        Intent i = new Intent(BroadcastActions.CHANNEL_LIST_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.CHANNEL_LIST_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 36) {
                    // Events 36, 40 and 42 are result-only replies with one action name each and a
                    // RESULT extra.
                    CacheProto.AddAdminRes groupProfileResponse = msg.getEventMessage().getAddAdminRes();

                    logger.info("Return code:" +groupProfileResponse.getReturnCode());
                    if (groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_200_OK || groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.ADD_ADMIN_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.ADD_ADMIN_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 40) {
                    CacheProto.UnblockUsersRes groupProfileResponse = msg.getEventMessage().getUnblockUsersRes();

                    logger.info("Return code:" +groupProfileResponse.getReturnCode());
                    if (groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_200_OK || groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.UNBLOCK_USERS_FROM_CHANNEL_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.UNBLOCK_USERS_FROM_CHANNEL_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                }  else if (msg.getEventType().getNumber() == 42) {
                    CacheProto.BlockedUsersRes groupProfileResponse = msg.getEventMessage().getBlockedUsersRes();

                    logger.info("Return code:" +groupProfileResponse.getReturnCode());
                    if (groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_200_OK || groupProfileResponse.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.GET_BLOCK_USERS_FOR_CHANNEL_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.GET_BLOCK_USERS_FOR_CHANNEL_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                }else if (msg.getEventType().getNumber() == 43) {
                    // Event 43 is an incoming request rather than a reply, so no return code is
                    // checked. It is acknowledged before anything else happens.
                    CacheProto.AddAdminsToChannelReq addAdminRes = msg.getEventMessage().getAddAdminsToChannelReq();

                    logger.info("addAdminsToChannelReq..");
                    MessageSender sender = new MessageSender();
                    // The acknowledgement is built from the channel owner's phone number and the
                    // channel id carried in the request.
                    sender.send(contactStore.buildAddAdminsToChannelResponse(addAdminRes.getChannelOwner().getPhoneNumber(), addAdminRes.getChannelId()));

                    //Notify the app receiver about the admin request
                    Intent channelsNotifyIntent = new Intent(CACommonService.context,
                            Class.forName(DatabaseHelper.getReceiverClassName(NotificationActions.ADMIN_NOTIFICATION))).setAction(
                            NotificationActions.ADMIN_NOTIFICATION);
                    channelsNotifyIntent.putExtra("channelid", addAdminRes.getChannelId());
                    channelsNotifyIntent.putExtra("adminmessage", addAdminRes.getAdminMessage());
                    channelsNotifyIntent.putExtra("channelownernumber", addAdminRes.getChannelOwner().getPhoneNumber());
                    // The receiver class is looked up by name from the database. If Class.forName
                    // cannot find it, the exception is caught after the acknowledgement was
                    // already sent, and the method returns false without a broadcast.
                    CACommonService.context.sendBroadcast(channelsNotifyIntent);
                    return true;
                } else if (msg.getEventType().getNumber() == 94) {
                    // Event 94 is result-only, like the other channel event replies.
                    CacheProto.ChannelEvent94Res eventRes = msg.getEventMessage().getChannelEvent94Res();

                    logger.info("Return code:" + eventRes.getReturnCode());
                    if (eventRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || eventRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_94_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_94_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 45) {
                    // Event 45 is an incoming admin-added request. It is acknowledged, reported
                    // with ADD_ADMIN_DELIVERED, then followed by a channel info request.
                    CacheProto.AdminsAddedToChannelReq addedToAdminsRes = msg.getEventMessage().getAdminsAddedToChannelReq();

                    logger.info("adminsAddedToChannelReq..");
                    MessageSender sender = new MessageSender();
                    sender.send(contactStore.buildAdminsAddedToChannelResponse(addedToAdminsRes.getChannelId()));

                    //Broadcast to user
                    Intent j = new Intent(BroadcastActions.ADD_ADMIN_DELIVERED);
                    j.putExtra("channelid", addedToAdminsRes.getChannelId());
                    o0.a_2.b(CACommonService.context).d(j);

                    //After received as admin, get group info
                    ByteArrayOutputStream msgout = contactStore.buildGetChannelInfoRequest(addedToAdminsRes.getChannelId());
                    // The same MessageSender that sent the acknowledgement sends the info request,
                    // so the acknowledgement always goes out first.
                    sender.send(msgout);

                    return true;
                }  else if (msg.getEventType().getNumber() == 49) {
                    // Event 49 is an incoming admin-removed request and is acknowledged before
                    // local state changes.
                    CacheProto.AdminsDeletedFromChannelReq deletedAdminsRes = msg.getEventMessage().getAdminsDeletedFromChannelReq();

                    logger.info("adminsDeletedToChannelReq..");
                    MessageSender sender = new MessageSender();
                    sender.send(contactStore.buildAdminsDeletedFromChannelResponse(deletedAdminsRes.getChannelId()));

                    // Every admin row of the channel is removed and the user type set to "public",
                    // so the local user is no longer shown with an admin role there.
                    DatabaseHelper.deleteChannelAdmins(deletedAdminsRes.getChannelId());
                    DatabaseHelper.updateChannelField(deletedAdminsRes.getChannelId(), "usertype", "public");
                    Intent channelsNotifyIntent = new Intent(BroadcastActions.DELETE_ADMIN_DELIVERED);
                    channelsNotifyIntent.putExtra("channelid", deletedAdminsRes.getChannelId());
                    o0.a_2.b(CACommonService.context).d(channelsNotifyIntent);

                    //After deletion from admins, get group info
                    ByteArrayOutputStream msgout = contactStore.buildGetChannelInfoRequest(deletedAdminsRes.getChannelId());
                    sender.send(msgout);
                    return true;
                }
                else if (msg.getEventType().getNumber() == 53) {
                    // Event 53 is an incoming admin-exited request, acknowledged first.
                    CacheProto.AdminExitedFromChannelReq adminExitRes = msg.getEventMessage().getAdminExitedFromChannelReq();

                    logger.info("adminExitedFromChannelReq..");
                    MessageSender sender = new MessageSender();
                    sender.send(contactStore.buildAdminExitedFromChannelResponse(adminExitRes.getChannelId()));

                    // Every admin row for the channel is deleted, whichever admin left. Only the
                    // intent's exitnumber extra identifies who exited.
                    DatabaseHelper.deleteChannelAdmins(adminExitRes.getChannelId());
                    Intent channelsNotifyIntent = new Intent(BroadcastActions.EXIT_ADMIN_DELIVERED);
                    channelsNotifyIntent.putExtra("channelid", adminExitRes.getChannelId());
                    channelsNotifyIntent.putExtra("exitnumber", adminExitRes.getExitNumber());
                    o0.a_2.b(CACommonService.context).d(channelsNotifyIntent);

                    //After exit of an admin, get group info
                    ByteArrayOutputStream msgout = contactStore.buildGetChannelInfoRequest(adminExitRes.getChannelId());
                    sender.send(msgout);

                    return true;
                } else if (msg.getEventType().getNumber() == 89) {
                    // Event 89 is an incoming channel-deleted request. The acknowledgement is sent
                    // before any local cleanup.
                    CacheProto.ChannelDeletedReq admChanDeletedRes = msg.getEventMessage().getChannelDeletedReq();

                    logger.info("channelDeletedToUserReq..");
                    MessageSender sender = new MessageSender();
                    sender.send(contactStore.buildChannelDeletedResponse(admChanDeletedRes.getChannelId()));

                    Cursor cursor = DatabaseHelper.getChannel(admChanDeletedRes.getChannelId());

                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();

                        cursor.getString(cursor.getColumnIndexOrThrow("usertype"));
                        cursor.getString(cursor.getColumnIndexOrThrow("ChannelName"));
                    }
                    cursor.close();

                    new GroupEngine();

                    //Remove all messages, profile pics etc when channel deleted
                    try {
                        // Cleanup runs in its own try with an empty catch, so a failure here is
                        // silent and the CHANNEL_DELETED intent below is still sent. A missing
                        // channel row likewise skips cleanup but still broadcasts.
                        cursor = DatabaseHelper.getChannel(admChanDeletedRes.getChannelId());
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();

                            // The same index variable is reused for both column lookups.
                            int mysqlColumnIndex = cursor.getColumnIndexOrThrow("ChannelID");
                            String cid = cursor.getString(mysqlColumnIndex);

                            mysqlColumnIndex = cursor.getColumnIndexOrThrow("ChannelPicURL");
                            String picid = cursor.getString(mysqlColumnIndex);

                            logger.info("Removing all related to channel id:"+cid);

                            // A channel picture id may also be a profile's picture, so the image
                            // row is kept when any profile still refers to it.
                            Cursor cacheCursor = DatabaseHelper.queryProfiles("allsProfilePicId", picid);
                            //Remove the image only if no profile uses it
                            if(cacheCursor.getCount() <= 0) {
                                DatabaseHelper.deleteImage("imageid", picid);
                            }
                            cacheCursor.close();

                            // Admins, comments, subscribers and streams are deleted before the
                            // channel row itself, all keyed by the ChannelID read from that row.
                            DatabaseHelper.deleteChannelAdmins(cid);
                            DatabaseHelper.deleteChannelComments(cid);
                            DatabaseHelper.deleteChannelSubscribers(cid);
                            DatabaseHelper.deleteChannelStreams(cid);
                            DatabaseHelper.deleteChannel(cid);
                        }
                        cursor.close();
                    } catch (Exception e) {

                    }

                    //Broadcast deletion
                    Intent channelsNotifyIntent = new Intent(BroadcastActions.CHANNEL_DELETED);
                    channelsNotifyIntent.putExtra("channelid", admChanDeletedRes.getChannelId());
                    o0.a_2.b(CACommonService.context).d(channelsNotifyIntent);

                    return true;
                }  else if (msg.getEventType().getNumber() == 88) {
                    // Events 88 and 52 are result-only replies.
                    CacheProto.DeleteChannelRes delChanRes = msg.getEventMessage().getDeleteChannelRes();

                    logger.info("Return code:" +delChanRes.getReturnCode());
                    if (delChanRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || delChanRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.DELETE_ADMIN_CHANNEL_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.DELETE_ADMIN_CHANNEL_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 52) {
                    CacheProto.UnsubscribeChannelRes delChanRes = msg.getEventMessage().getUnsubscribeChannelRes();

                    logger.info("Return code:" +delChanRes.getReturnCode());
                    if (delChanRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || delChanRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.UNSUB_USER_CHANNEL_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.UNSUB_USER_CHANNEL_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 6) {
                    // Event 6 and several stream events below encode the outcome in the action
                    // name itself, with a success or failure suffix, instead of a RESULT extra.
                    CacheProto.StopViewingRes stopViewingRes = msg.getEventMessage().getStopViewingRes();

                    logger.info("Return code:" + stopViewingRes.getReturnCode());
                    if (stopViewingRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || stopViewingRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent("userStreamStopViewingsuccess");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent("userStreamStopViewingfailure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 16) {
                    // Event 16 passes the stream id, viewer count and up to three viewer pictures,
                    // and stores every viewer locally.
                    CacheProto.JoinStreamRes joinReply = msg.getEventMessage().getJoinStreamRes();

                    logger.info("Return code:" + joinReply.getReturnCode());
                    if (joinReply.getReturnCode() == Protocol.ReturnCode.E_200_OK || joinReply.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.STREAM_JOIN_RESULT);
                        i.putExtra("RESULT", "success");
                        i.putExtra("streamid", joinReply.getStreamId());
                        int viewers = joinReply.getViewersCount();
                        // The extra key is spelled viewersscount, so receivers must read it with
                        // that exact key.
                        i.putExtra("viewersscount", viewers);

                        int l;

                        //Pass at most three viewer pictures
                        for (l=0; l<viewers; l++) {
                            i.putExtra("pic"+l, joinReply.getViewers(l).getSProfilePicId());
                            if(l == 2)
                                break;
                        }

                        // All viewers are stored, not only the three whose pictures go into the
                        // intent.
                        for(l=0; l<viewers; l++) {
                            DatabaseHelper.insertStreamViewer(joinReply.getStreamId(), joinReply.getViewers(l).getSUserId(),
                                    joinReply.getViewers(l).getSUserName(), joinReply.getViewers(l).getSPresenceStatusMsg(),
                                    joinReply.getViewers(l).getSProfilePicId());
                        }

                        // The intent is sent only after every viewer row is inserted, so the
                        // inserts are finished before any listener is told.
                        o0.a_2.b(CACommonService.context).d(i);
                        return true;
                    } else {
                        Intent i = new Intent(BroadcastActions.STREAM_JOIN_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                }  else if (msg.getEventType().getNumber() == 18) {
                    // Events 18 and 20 log the stream id on success but put no extras in their
                    // intents.
                    CacheProto.AddUsersToStreamRes streamDataReply = msg.getEventMessage().getAddUsersToStreamRes();

                    logger.info("Return code:" +streamDataReply.getReturnCode());
                    if (streamDataReply.getReturnCode() == Protocol.ReturnCode.E_200_OK || streamDataReply.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        logger.info("getStreamID:" + streamDataReply.getStreamId());
                        Intent i = new Intent("addUsersToStreamRessuccess");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent("addUsersToStreamResfailure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                }  else if (msg.getEventType().getNumber() == 20) {
                    CacheProto.ShareStreamRes streamDataReply = msg.getEventMessage().getShareStreamRes();

                    logger.info("Return code:" + streamDataReply.getReturnCode());
                    if (streamDataReply.getReturnCode() == Protocol.ReturnCode.E_200_OK || streamDataReply.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        logger.info("getStreamID:" + streamDataReply.getStreamId());
                        Intent i = new Intent("shareStreamRessuccess");

                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent("shareStreamResfailure");

                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 22) {
                    // Event 22 returns true on both paths, which is the same value the method's
                    // fall-through would give.
                    CacheProto.StartStreamRes startStreamDataReply = msg.getEventMessage().getStartStreamRes();

                    logger.info("Return code:" + startStreamDataReply.getReturnCode());
                    if (startStreamDataReply.getReturnCode() == Protocol.ReturnCode.E_200_OK || startStreamDataReply.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        logger.info("getStreamID:" + startStreamDataReply.getStreamId());
                        Intent i = new Intent(BroadcastActions.STREAM_START_RESULT);
                        i.putExtra("RESULT", "success");

                        o0.a_2.b(CACommonService.context).d(i);
                        return true;
                    } else {
                        Intent i = new Intent(BroadcastActions.STREAM_START_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                        return true;
                    }
                } else if (msg.getEventType().getNumber() == 21) {
                    // Event 21 is an incoming chat line in a stream. It is acknowledged, then
                    // forwarded with the sender's id, name, status message and picture.
                    CacheProto.ChatInStreamReq chatReq = msg.getEventMessage().getChatInStreamReq();

                    logger.info("sendChatInStreamReq here" + chatReq.getStreamId());
                    new MessageSender().send(contactStore.buildChatInStreamResponse(chatReq.getStreamId()));
                    logger.info("sendChatInStreamReq here1:" + chatReq.getMessage());
                    Intent i = new Intent(BroadcastActions.STREAM_CHAT_RECEIVED);
                    i.putExtra("streamid", chatReq.getStreamId());
                    i.putExtra("userid", chatReq.getSender().getSUserId());
                    i.putExtra("username", chatReq.getSender().getSUserName());
                    i.putExtra("description", chatReq.getSender().getSPresenceStatusMsg());
                    // toString() is applied to the message field, so the extra is always a string
                    // whatever type getMessage returns.
                    i.putExtra("message", chatReq.getMessage().toString());
                    i.putExtra("picid", chatReq.getSender().getSProfilePicId());
                    o0.a_2.b(CACommonService.context).d(i);
                    return true;
                } else if (msg.getEventType().getNumber() == 96) {
                    // Event 96 forwards the stream details and records stream info locally only
                    // when no row exists yet for the stream.
                    CacheProto.StreamInfoRes streamInfoRes = msg.getEventMessage().getStreamInfoRes();

                    logger.info("Return code:" + streamInfoRes.getReturnCode());
                    if (streamInfoRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || streamInfoRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent("getStreamInfoRessuccess");
                        i.putExtra("streamid", streamInfoRes.getStream().getSStreamID());
                        i.putExtra("description", streamInfoRes.getStream().getSDescription());
                        i.putExtra("creatorusername", streamInfoRes.getCreator().getSUserName());
                        i.putExtra("streamviewerscount", streamInfoRes.getStream().getSViewersCount());
                        i.putExtra("profilepic", streamInfoRes.getCreator().getSProfilePicId());
                        Cursor cursor = DatabaseHelper.queryStreamInfo("streminfo_Streamid", streamInfoRes.getStream().getSStreamID());
                        if (cursor.getCount() <= 0) {
                            String creatorName = streamInfoRes.getCreator().getSUserName();
                            String description = streamInfoRes.getStream().getSDescription();
                            // Missing creator names and descriptions are stored as "Not
                            // Available", but the intent above already carries the raw values, so
                            // receivers may see empty strings while the table holds the
                            // placeholder.
                            if (creatorName.equals("")) {
                                creatorName = "Not Available";
                            }
                            if (description.equals("")) {
                                description = "Not Available";
                            }
                            DatabaseHelper.insertStreamInfo(streamInfoRes.getStream().getSStreamID(), "", creatorName, description, "");
                            logger.info("getSStreamID" + streamInfoRes.getStream().getSStreamID());
                            logger.info("streamcreator:" + creatorName);
                            logger.info("streamdescription:" + description);
                        }
                        cursor.close();
                        o0.a_2.b(CACommonService.context).d(i);
                        return true;
                    } else {
                        Intent i = new Intent("getStreamInfoResfailure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 82) {
                    // Event 82 forwards the viewer count under the viewercount extra.
                    CacheProto.StreamViewersCountRes viewersCountRes = msg.getEventMessage().getStreamViewersCountRes();

                    logger.info("Return code:" + viewersCountRes.getReturnCode());
                    if (viewersCountRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || viewersCountRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        logger.info("getSViewersCount:" + viewersCountRes.getSViewersCount());
                        Intent i = new Intent("getStreamViewersCountRessuccess");
                        i.putExtra("viewercount", viewersCountRes.getSViewersCount());
                        o0.a_2.b(CACommonService.context).d(i);
                        return true;
                    } else {
                        Intent i = new Intent("getStreamViewersCountResfailure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 86) {
                    // Event 86 only logs the channels it receives; nothing is stored and the
                    // intent carries no data.
                    CacheProto.ChannelListByTypeRes listByTypeRes = msg.getEventMessage().getChannelListByTypeRes();

                    logger.info("Return code:" + listByTypeRes.getReturnCode());
                    if (listByTypeRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || listByTypeRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        logger.info("getSTotalNumberOfPages:" + listByTypeRes.getSTotalNumberOfPages());
                        int count = listByTypeRes.getChannelsCount();
                        for (int l = 0; l < count; l++) {
                            logger.info("getSChannelID:" + listByTypeRes.getChannels(l).getSChannelID());
                            logger.info("getSChannelType:" + listByTypeRes.getChannels(l).getSChannelType());
                            logger.info("getSisNonLiveChannel:" + listByTypeRes.getChannels(l).getSIsLiveChannel());
                        }
                        Intent i = new Intent("getChannelListByTypeRessuccess");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent("getChannelListByTypeResfailure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 2) {
                    // Event 2 confirms the user's own stream start. Success inserts a stream row
                    // from the static fields set before the request, then announces the stream to
                    // the server.
                    CacheProto.UserStreamStartRes startRes = msg.getEventMessage().getUserStreamStartRes();

                    logger.info("Return code:" + startRes.getReturnCode());
                    if (startRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || startRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        if (streamDescription.equals("")) {
                            streamDescription = "Sample stream";
                        }
                        // The row uses the user's own profile picture and own number as creator,
                        // status "online" and origin "Contact". The stream id comes from the
                        // reply.
                        DatabaseHelper.insertStream(startRes.getStreamId(), DatabaseHelper.getProfileValue("sProfilePicId"),
                                viewerCount, viewerPic1, viewerPic2, viewerPic3, streamDescription, "online",
                                ContactStringConstants.ownNumber, streamTime, "", "Contact");
                        // The stream-created message is sent only after the local row exists.
                        new MessageSender().send(contactStore.buildStreamCreatedMessage(startRes.getStreamId()));
                        logger.info("getStreamID when stream created:" + startRes.getStreamId());
                        Intent i = new Intent("userStreamStartsuccess");
                        i.putExtra("StreamID", startRes.getStreamId());
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        // On failure the stream's viewer rows are marked offline with the current
                        // clock as stop time, and the failure intent is still sent.
                        DatabaseHelper.updateStreamViewers(startRes.getStreamId(), "streamviewers_streamstatus", "offline");
                        DatabaseHelper.updateStreamViewers(startRes.getStreamId(), "streamviewers_stoptime",
                                String.valueOf(ContactStringConstants.clock.now()));
                        Intent i = new Intent("userStreamStartfailure");
                        i.putExtra("StreamID", startRes.getStreamId());
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 4) {
                    // Event 4 confirms a stop. Success clears LiveChannel on the channel linked to
                    // this stream id.
                    CacheProto.UserStreamStopRes stopRes = msg.getEventMessage().getUserStreamStopRes();

                    logger.info("Return code:" + stopRes.getReturnCode());
                    if (stopRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || stopRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        logger.info("getStreamID:" + stopRes.getStreamId());
                        DatabaseHelper.updateChannelByStream(stopRes.getStreamId(), "LiveChannel", String.valueOf(0));
                        Intent i = new Intent("userStreamStopsuccess");
                        i.putExtra("StreamID", stopRes.getStreamId());
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        // On failure the stream is marked offline and the method returns at once,
                        // so no intent reports the failed stop.
                        logger.info("getStreamID to stop:" + stopRes.getStreamId());
                        DatabaseHelper.updateStreamViewers(stopRes.getStreamId(), "streamviewers_streamstatus", "offline");
                        DatabaseHelper.updateStreamViewers(stopRes.getStreamId(), "streamviewers_stoptime",
                                String.valueOf(ContactStringConstants.clock.now()));
                        return true;
                    }
                } else if (msg.getEventType().getNumber() == 9) {
                    // Event 9 carries an SDP answer. Its return code is checked without logging,
                    // and both paths return true.
                    CacheProto.StreamAnswerSdpReq answerSdpReq = msg.getEventMessage().getStreamAnswerSdpReq();

                    if (answerSdpReq.getReturnCode() == Protocol.ReturnCode.E_200_OK || answerSdpReq.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent("streamAnswerSdpToUserReqsuccess");
                        logger.info("Stream id in test:" + answerSdpReq.getStreamId());
                        i.putExtra("StreamID", answerSdpReq.getStreamId());
                        i.putExtra("sdp", answerSdpReq.getSdp());
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent("streamAnswerSdpToUserReqfailure");
                        i.putExtra("StreamID", answerSdpReq.getStreamId());
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                    return true;
                } else if (msg.getEventType().getNumber() == 7) {
                    // Event 7 announces a started stream. It stores a stream row, caches pictures,
                    // requests stream info and raises a notification intent to the registered
                    // receiver.
                    CacheProto.StreamStartedNotification startedNotification = msg.getEventMessage().getStreamStartedNotification();
                    List<String> viewerPics = new ArrayList<>();
                    List<String> viewingPics = new ArrayList<>();
                    List<String> sentPics = new ArrayList<>();
                    List<String> viewedPics = new ArrayList<>();
                    // Picture ids are gathered per group, then joined in the order viewing, sent,
                    // viewed.
                    for (Protocol.UserProfile user : startedNotification.getViewingUsersList()) {
                        viewingPics.add(user.getSProfilePicId());
                    }
                    for (Protocol.UserProfile user : startedNotification.getSentUsersList()) {
                        sentPics.add(user.getSProfilePicId());
                    }
                    for (Protocol.UserProfile user : startedNotification.getViewedUsersList()) {
                        viewedPics.add(user.getSProfilePicId());
                    }
                    logger.info("ViewingUsers size:" + startedNotification.getViewingUsersList().size());
                    logger.info("SentUsers size:" + startedNotification.getSentUsersList().size());
                    logger.info("ViewedUsers size:" + startedNotification.getViewedUsersList().size());
                    viewerPics.addAll(viewingPics);
                    viewerPics.addAll(sentPics);
                    viewerPics.addAll(viewedPics);
                    // The count is the total across all three lists, so a user present in two
                    // lists is counted twice.
                    String count = String.valueOf(viewerPics.size());
                    logger.info("viewercount in receiver:" + count);
                    int size = viewerPics.size();
                    String pic1;
                    String pic2;
                    String pic3;
                    // Only the first three joined pictures are kept. Viewing [v1], sent [s1, s2]
                    // and viewed [w1] give count 4 with pictures v1, s1 and s2, while two pictures
                    // leave pic3 empty.
                    if (size >= 3) {
                        pic1 = viewerPics.get(0);
                        pic2 = viewerPics.get(1);
                        pic3 = viewerPics.get(2);
                    } else if (size == 2) {
                        pic1 = viewerPics.get(0);
                        pic2 = viewerPics.get(1);
                        pic3 = "";
                    } else if (size == 1) {
                        pic1 = viewerPics.get(0);
                        pic2 = "";
                        pic3 = "";
                    } else {
                        pic1 = "";
                        pic3 = "";
                        pic2 = "";
                    }
                    for (String pic : viewerPics) {
                        logger.info("YESSSS Number1:" + pic);
                    }
                    viewerPics.clear();
                    // The placeholder description is applied only to this local copy; the static
                    // streamDescription is not touched.
                    String description = startedNotification.getDescription();
                    if (description.equals("")) {
                        description = "Sample stream";
                    }
                    // status and live both come from getIsLive and always agree: "online" with 1,
                    // "offline" with 0.
                    String status;
                    if (startedNotification.getIsLive()) {
                        status = "online";
                    } else {
                        status = "offline";
                    }
                    int live;
                    if (status.equals("online")) {
                        live = 1;
                    } else {
                        live = 0;
                    }
                    //The stream comes from a group, a channel or a single contact
                    String originType;
                    // A non-empty group id wins even when a channel id is also set. With neither,
                    // the stream counts as coming from a single number and gets the origin
                    // "CALAudio".
                    if (!startedNotification.getGroupId().equals("")) {
                        originType = "Group";
                    } else if (!startedNotification.getChannelId().equals("")) {
                        originType = "Channel";
                    } else {
                        originType = "CALAudio";
                    }
                    // One sender serves both the possible profile request and the stream info
                    // request below.
                    MessageSender sender = new MessageSender();
                    String creator;
                    String picId;
                    if (originType.equals("CALAudio")) {
                        creator = startedNotification.getCreatorNumber();
                        picId = DatabaseHelper.getContactPicId(creator);
                        // With no stored picture for the creator's number, a profile request is
                        // sent. picId stays empty for this row and the later insert.
                        if (picId.equals("")) {
                            sender.send(contactStore.buildGetContactProfileRequest(creator, GroupEngine.getClientInfo()));
                        }
                        Cursor cursor = DatabaseHelper.queryContacts("contact_number", creator);
                        String name;
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
                        } else {
                            name = "";
                        }
                        cursor.close();
                        // The creator is shown by contact name when one is stored, otherwise by
                        // the raw number.
                        if (!name.equals("")) {
                            creator = name;
                        }
                    } else if (originType.equals("Group")) {
                        // For group streams the creator becomes the group name and the picture the
                        // group's stored picture; an unknown group keeps the id and gets no
                        // picture.
                        creator = startedNotification.getGroupId();
                        Cursor cursor = DatabaseHelper.queryGroups("group_id", creator);
                        String name;
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            name = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
                            picId = cursor.getString(cursor.getColumnIndexOrThrow("group_profile_pic"));
                        } else {
                            name = "";
                            picId = "";
                        }
                        cursor.close();
                        if (!name.equals("")) {
                            creator = name;
                        }
                    } else if (originType.equals("Channel")) {
                        // For channel streams the channel's live flag and stream id are updated
                        // before the creator id is swapped for the channel name.
                        creator = startedNotification.getChannelId();
                        Cursor cursor = DatabaseHelper.getChannel(creator);
                        String name;
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            name = cursor.getString(cursor.getColumnIndexOrThrow("ChannelName"));
                            picId = cursor.getString(cursor.getColumnIndexOrThrow("ChannelPicURL"));
                        } else {
                            picId = "";
                            name = "";
                        }
                        cursor.close();
                        String streamId = startedNotification.getStreamId();
                        DatabaseHelper.updateChannelField(creator, "LiveChannel", String.valueOf(live));
                        DatabaseHelper.updateChannelField(creator, "channelstreamid", streamId);
                        if (!name.equals("")) {
                            creator = name;
                        }
                    } else {
                        creator = "";
                        picId = "";
                    }
                    // The creator picture and the three viewer pictures are cached only when
                    // non-empty.
                    if (!picId.equals("")) {
                        messageCache.cacheImage(picId);
                    }
                    if (!pic1.equals("")) {
                        messageCache.cacheImage(pic1);
                    }
                    if (!pic2.equals("")) {
                        messageCache.cacheImage(pic2);
                    }
                    if (!pic3.equals("")) {
                        messageCache.cacheImage(pic3);
                    }
                    logger.info("stream status:" + status);
                    logger.info("stream status1:" + startedNotification.getIsLive());
                    // The stream time is stored as text, converted from the notification's numeric
                    // value.
                    DatabaseHelper.insertStream(startedNotification.getStreamId(), picId, count, pic1, pic2, pic3, description,
                            status, creator, String.valueOf(startedNotification.getStreamTime()), "", originType);
                    // Stream info is requested for the same stream with the user's own number and
                    // an empty third argument.
                    sender.send(contactStore.buildGetStreamInfoRequest(ContactStringConstants.ownNumber,
                            startedNotification.getStreamId(), ""));
                    logger.info("getStreamID befor getstreaminfo:" + startedNotification.getStreamId());
                    // Like event 43, this intent targets a receiver class named in the database,
                    // so an unknown class name throws, is caught, and ends the method with false
                    // after the row was already inserted.
                    Intent streamNotifyIntent = new Intent(CACommonService.context,
                            Class.forName(DatabaseHelper.getReceiverClassName(NotificationActions.STREAM_NOTIFICATION)))
                            .setAction(NotificationActions.STREAM_NOTIFICATION);
                    streamNotifyIntent.putExtra("streamid", startedNotification.getStreamId());
                    streamNotifyIntent.putExtra("description", description);
                    streamNotifyIntent.putExtra("orgintype", originType);
                    streamNotifyIntent.putExtra("creator", creator);
                    // streamstartedorshared lets one receiver tell this started notice apart from
                    // the shared notice of event 23; the key orgintype is spelled as receivers
                    // expect it.
                    streamNotifyIntent.putExtra("streamstartedorshared", "started");
                    streamNotifyIntent.putExtra("liveornot", live);
                    CACommonService.context.sendBroadcast(streamNotifyIntent);
                    return true;
                } else if (msg.getEventType().getNumber() == 23) {
                    // Event 23 announces a shared stream and follows the same shape as event 7,
                    // with the differences noted below.
                    CacheProto.StreamSharedNotification sharedNotification = msg.getEventMessage().getStreamSharedNotification();
                    List<String> viewerPics = new ArrayList<>();
                    List<String> viewingPics = new ArrayList<>();
                    List<String> sentPics = new ArrayList<>();
                    List<String> viewedPics = new ArrayList<>();
                    for (Protocol.UserProfile user : sharedNotification.getViewingUsersList()) {
                        viewingPics.add(user.getSProfilePicId());
                    }
                    for (Protocol.UserProfile user : sharedNotification.getSentUsersList()) {
                        sentPics.add(user.getSProfilePicId());
                    }
                    for (Protocol.UserProfile user : sharedNotification.getViewedUsersList()) {
                        viewedPics.add(user.getSProfilePicId());
                    }
                    logger.info("ViewingUsers size in shared:" + sharedNotification.getViewingUsersList().size());
                    logger.info("SentUsers size in shared:" + sharedNotification.getSentUsersList().size());
                    logger.info("ViewedUsers size in shared:" + sharedNotification.getViewedUsersList().size());
                    viewerPics.addAll(viewingPics);
                    viewerPics.addAll(sentPics);
                    viewerPics.addAll(viewedPics);
                    String count = String.valueOf(viewerPics.size());
                    int size = viewerPics.size();
                    String pic1;
                    String pic2;
                    String pic3;
                    // Same first-three rule as event 7, written with a nested branch: one picture
                    // leaves pic2 and pic3 empty, none leaves all three empty.
                    if (size >= 3) {
                        pic1 = viewerPics.get(0);
                        pic2 = viewerPics.get(1);
                        pic3 = viewerPics.get(2);
                    } else if (size == 2) {
                        pic1 = viewerPics.get(0);
                        pic2 = viewerPics.get(1);
                        pic3 = "";
                    } else {
                        if (size == 1) {
                            pic1 = viewerPics.get(0);
                            pic3 = "";
                        } else {
                            pic1 = "";
                            pic3 = "";
                        }
                        pic2 = "";
                    }
                    for (String pic : viewerPics) {
                        logger.info("YESSSS Number1:" + pic);
                    }
                    viewerPics.clear();
                    String description = sharedNotification.getDescription();
                    if (description.equals("")) {
                        description = "Sample stream";
                    }
                    String status;
                    if (sharedNotification.getIsLive()) {
                        status = "online";
                    } else {
                        status = "offline";
                    }
                    int live;
                    if (status.equals("online")) {
                        live = 1;
                    } else {
                        live = 0;
                    }
                    String originType;
                    if (!sharedNotification.getGroupId().equals("")) {
                        originType = "Group";
                    } else if (!sharedNotification.getChannelId().equals("")) {
                        originType = "Channel";
                    } else {
                        originType = "CALAudio";
                    }
                    // picId starts as the sharer's picture, and that is the picture cached below.
                    // For a channel origin it is later replaced by the channel's stored picture,
                    // which is stored in the row but not cached.
                    String picId = sharedNotification.getSender().getSProfilePicId();
                    if (!picId.equals("")) {
                        messageCache.cacheImage(picId);
                    }
                    if (!pic1.equals("")) {
                        messageCache.cacheImage(pic1);
                    }
                    if (!pic2.equals("")) {
                        messageCache.cacheImage(pic2);
                    }
                    if (!pic3.equals("")) {
                        messageCache.cacheImage(pic3);
                    }
                    new GroupEngine();
                    // The acknowledgement for the shared stream passes the literal "location" as
                    // its second argument.
                    new MessageSender().send(contactStore.buildStreamSharedResponse(sharedNotification.getStreamId(), "location"));
                    // Unlike event 7, an unknown contact leaves the creator empty instead of
                    // showing the number.
                    String creator = "";
                    if (originType.equals("CALAudio")) {
                        String number = sharedNotification.getCreatorNumber();
                        if (!number.equals("")) {
                            Cursor cursor = DatabaseHelper.queryContacts("contact_number", number);
                            if (cursor.getCount() > 0) {
                                cursor.moveToNext();
                                creator = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
                            }
                            cursor.close();
                        }
                    } else if (originType.equals("Group")) {
                        // Group streams take the group name as creator, but the picture stays the
                        // sharer's, not the group's.
                        creator = sharedNotification.getGroupId();
                        Cursor cursor = DatabaseHelper.queryGroups("group_id", creator);
                        String name;
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            name = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
                        } else {
                            name = "";
                        }
                        cursor.close();
                        if (!name.equals("")) {
                            creator = name;
                        }
                    } else if (originType.equals("Channel")) {
                        // For a channel origin the channel's live flag and stream id are updated,
                        // as in event 7.
                        creator = sharedNotification.getChannelId();
                        Cursor cursor = DatabaseHelper.getChannel(creator);
                        String name;
                        if (cursor.getCount() > 0) {
                            cursor.moveToNext();
                            name = cursor.getString(cursor.getColumnIndexOrThrow("ChannelName"));
                            picId = cursor.getString(cursor.getColumnIndexOrThrow("ChannelPicURL"));
                        } else {
                            name = "";
                        }
                        cursor.close();
                        String streamId = sharedNotification.getStreamId();
                        DatabaseHelper.updateChannelField(creator, "LiveChannel", String.valueOf(live));
                        DatabaseHelper.updateChannelField(creator, "channelstreamid", streamId);
                        if (!name.equals("")) {
                            creator = name;
                        }
                    }
                    // The row is inserted whichever origin was found, using the picture and
                    // creator chosen above.
                    DatabaseHelper.insertStream(sharedNotification.getStreamId(), picId, count, pic1, pic2, pic3, description,
                            status, creator, String.valueOf(sharedNotification.getStreamTime()), "", originType);
                    Intent streamNotifyIntent = new Intent(CACommonService.context,
                            Class.forName(DatabaseHelper.getReceiverClassName(NotificationActions.STREAM_NOTIFICATION)))
                            .setAction(NotificationActions.STREAM_NOTIFICATION);
                    streamNotifyIntent.putExtra("streamid", sharedNotification.getStreamId());
                    streamNotifyIntent.putExtra("description", description);
                    streamNotifyIntent.putExtra("orgintype", originType);
                    streamNotifyIntent.putExtra("creator", creator);
                    streamNotifyIntent.putExtra("streamstartedorshared", "shared");
                    streamNotifyIntent.putExtra("liveornot", live);
                    CACommonService.context.sendBroadcast(streamNotifyIntent);
                    return true;
                } else if (msg.getEventType().getNumber() == 97) {
                    // Event 97 is an incoming viewer-count push. It is acknowledged, then
                    // forwarded with the viewer's details.
                    CacheProto.ViewersCountNotification countNotification = msg.getEventMessage().getViewersCountNotification();

                    logger.info("sendStreamViewersCountNotificationReq..");
                    new MessageSender().send(contactStore.buildViewersCountNotificationResponse(countNotification.getStreamId()));
                    // The logged total and the forwarded viewercount come from two different
                    // getters, so the intent may not carry the logged figure.
                    logger.info("getSTotalViewersCount:" + countNotification.getSTotalViewersCount());
                    Intent i = new Intent(BroadcastActions.STREAM_VIEWERS_COUNT_RECEIVED);
                    i.putExtra("streamid", countNotification.getStreamId());
                    i.putExtra("viewercount", countNotification.getViewersCount());
                    i.putExtra("userid", countNotification.getViewer().getSUserId());
                    i.putExtra("username", countNotification.getViewer().getSUserName());
                    i.putExtra("description", countNotification.getViewer().getSPresenceStatusMsg());
                    i.putExtra("picid", countNotification.getViewer().getSProfilePicId());
                    o0.a_2.b(CACommonService.context).d(i);
                    return true;
                } else if (msg.getEventType().getNumber() == 12) {
                    // Event 12 reports the result of starting to view a stream.
                    CacheProto.StartViewingRes startViewingRes = msg.getEventMessage().getStartViewingRes();

                    logger.info("Return code:" + startViewingRes.getReturnCode());
                    if (startViewingRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || startViewingRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent("userStreamStartViewingRessuccess");
                        i.putExtra("streamid", startViewingRes.getStreamId());
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        // A failed start marks the stream offline locally before the failure
                        // intent is sent.
                        DatabaseHelper.updateStreamViewers(startViewingRes.getStreamId(), "streamviewers_streamstatus", "offline");
                        DatabaseHelper.updateStreamViewers(startViewingRes.getStreamId(), "streamviewers_stoptime",
                                String.valueOf(ContactStringConstants.clock.now()));
                        Intent i = new Intent("userStreamStartViewingResfailure");
                        i.putExtra("streamid", startViewingRes.getStreamId());
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 13) {
                    // Event 13 forwards an SDP answer for joining a room, adding the user's own
                    // number on success.
                    CacheProto.JoinRoomAnswerSdpReq joinRoomReq = msg.getEventMessage().getJoinRoomAnswerSdpReq();

                    if (joinRoomReq.getReturnCode() == Protocol.ReturnCode.E_200_OK || joinRoomReq.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent("joinRoomAnswerSdpReqssuccess");
                        i.putExtra("streamid", joinRoomReq.getStreamId());
                        i.putExtra("sdp", joinRoomReq.getSdp());
                        i.putExtra("number", ContactStringConstants.ownNumber);
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent("joinRoomAnswerSdpReqfailure");
                        i.putExtra("streamid", joinRoomReq.getStreamId());
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                } else if (msg.getEventType().getNumber() == 79) {
                    // Event 79 is acknowledged and ends there; the received status is only logged.
                    CacheProto.StreamStatusReq statusReq = msg.getEventMessage().getStreamStatusReq();

                    logger.info("Status:" + statusReq.getStatus());
                    new MessageSender().send(contactStore.buildStreamStatusResponse(statusReq.getStreamId()));
                    statusReq.getStatus().equals("E_200_OK");
                    return true;
                } else if (msg.getEventType().getNumber() == 91) {
                    logger.info("sendIceCandidatesInStreamReqsuccess is receieved");
                    // Event 91 is acknowledged before its ICE candidates are forwarded.
                    CacheProto.IceCandidatesReq iceReq = msg.getEventMessage().getIceCandidatesReq();
                    new MessageSender().send(contactStore.buildIceCandidatesResponse(iceReq.getStreamId()));
                    // putStringArrayListExtra accepts only an ArrayList<String>, so the candidate
                    // list is copied into one.
                    ArrayList<String> candidates = new ArrayList<>(iceReq.getIceCandidatesList());
                    Intent i = new Intent("sendIceCandidatesInStreamReqsuccess");
                    i.putExtra("StreamID", iceReq.getStreamId());
                    i.putStringArrayListExtra("IceCandidates", candidates);
                    logger.info("sendIceCandidatesInStreamReqsuccess is receieved1");
                    o0.a_2.b(CACommonService.context).d(i);
                    return true;
                } else if (msg.getEventType().getNumber() == 92) {
                    // Event 92 confirms that candidates were sent.
                    CacheProto.IceCandidatesRes iceRes = msg.getEventMessage().getIceCandidatesRes();

                    logger.info("Return code:" + iceRes.getReturnCode());
                    // A failure code returns at once with no intent, so listeners only ever
                    // receive the success action for this event.
                    if (iceRes.getReturnCode() != Protocol.ReturnCode.E_200_OK && iceRes.getReturnCode() != Protocol.ReturnCode.E_202_OK) {
                        return true;
                    }
                    logger.info("getStreamID:" + iceRes.getStreamId());
                    Intent i = new Intent("sendIceCandidatesInStreamRessuccess");
                    i.putExtra("StreamID", iceRes.getStreamId());
                    o0.a_2.b(CACommonService.context).d(i);
                } else if (msg.getEventType().getNumber() == 28) {
                    // Event 28 reports whether a channel name is available, using action-name
                    // suffixes.
                    CacheProto.ChannelNameAvailabilityRes availabilityRes = msg.getEventMessage().getChannelNameAvailabilityRes();

                    logger.info("Return code:" + availabilityRes.getReturnCode());
                    if (availabilityRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || availabilityRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent("broadcastChannelNameAvailabilityRessuccess");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent("broadcastChannelNameAvailabilityResfailure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                    return true;
                } else if (msg.getEventType().getNumber() == 26) {
                    // Event 26 is result-only and returns true explicitly.
                    CacheProto.ChannelEvent26Res eventRes = msg.getEventMessage().getChannelEvent26Res();

                    logger.info("Return code:" + eventRes.getReturnCode());
                    if (eventRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || eventRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_26_RESULT);
                        i.putExtra("RESULT", "success");
                        o0.a_2.b(CACommonService.context).d(i);
                    } else {
                        Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_26_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                    }
                    return true;
                } else if (msg.getEventType().getNumber() == 30) {
                    // Event 30 reports its channel id on success and then requests that channel's
                    // info.
                    CacheProto.ChannelEvent30Res eventRes = msg.getEventMessage().getChannelEvent30Res();

                    logger.info("Return code:" + eventRes.getReturnCode());
                    if (eventRes.getReturnCode() == Protocol.ReturnCode.E_200_OK || eventRes.getReturnCode() == Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_30_RESULT);
                        i.putExtra("RESULT", "success");
                        i.putExtra("channelid", eventRes.getChannelId());
                        o0.a_2.b(CACommonService.context).d(i);
                        // The info request is sent after the success intent, so listeners hear of
                        // success before any channel info reply arrives.
                        new MessageSender().send(contactStore.buildGetChannelInfoRequest(eventRes.getChannelId()));
                        return true;
                    }
                    Intent i = new Intent(BroadcastActions.CHANNEL_EVENT_30_RESULT);
                    i.putExtra("RESULT", "failure");
                    o0.a_2.b(CACommonService.context).d(i);
                    return true;
                } else if (msg.getEventType().getNumber() == 56) {
                    // Event 56 brings full channel details and upserts them into the channel
                    // table, the table without s-prefixed columns.
                    CacheProto.ChannelDetailsRes detailsRes = msg.getEventMessage().getChannelDetailsRes();

                    logger.info("Return code:" + detailsRes.getReturnCode());
                    // Failure sends its intent and returns early, so nothing below runs and no row
                    // is touched.
                    if (detailsRes.getReturnCode() != Protocol.ReturnCode.E_200_OK && detailsRes.getReturnCode() != Protocol.ReturnCode.E_202_OK) {
                        Intent i = new Intent(BroadcastActions.CHANNEL_DETAILS_RESULT);
                        i.putExtra("RESULT", "failure");
                        o0.a_2.b(CACommonService.context).d(i);
                        return true;
                    }
                    CacheProto.Channel channel = detailsRes.getChannel();
                    int live;
                    if (channel.getSIsLiveChannel()) {
                        live = 1;
                    } else {
                        live = 0;
                    }
                    Cursor cursor = DatabaseHelper.getChannel(channel.getSChannelID());
                    logger.info("channel count in getchannel:" + cursor.getCount());
                    String oldPicId;
                    if (cursor.getCount() > 0) {
                        cursor.moveToNext();
                        // The old picture id is read before the update so the picture step below
                        // can rename or delete the stored image.
                        oldPicId = cursor.getString(cursor.getColumnIndexOrThrow("ChannelPicURL"));
                        ContentValues values = new ContentValues();
                        values.put("ChannelName", channel.getSChannelName());
                        values.put("ChannelDescription", channel.getSChannelDescription());
                        values.put("ChannelPicURL", channel.getSChannelpic());
                        values.put("LiveChannel", Integer.valueOf(live));
                        values.put("subscribercount", Integer.valueOf(channel.getSSubscribersCount()));
                        values.put("Location", "");
                        values.put("ChannelCategory", Integer.valueOf(channel.getChannelCategory().getNumber()));
                        values.put("ChannelType", Integer.valueOf(channel.getSChannelType().getNumber()));
                        values.put("AverageRating", Float.valueOf(channel.getSOverAllRating()));
                        values.put("Numberoflikes", Integer.valueOf(channel.getSNumberOfLikes()));
                        values.put("Time", Long.valueOf(ContactStringConstants.clock.now()));
                        // Only the update path stores the current stream id; the insert path below
                        // ends with an empty final argument.
                        values.put("channelstreamid", channel.getStreamInfo().getSStreamID());
                        DatabaseHelper.updateChannel(channel.getSChannelID(), values);
                    } else {
                        logger.info("inserting as PUBLIC:");
                        DatabaseHelper.insertChannel("public", channel.getSChannelID(), channel.getSChannelName(),
                                channel.getSChannelDescription(), channel.getSChannelpic(), live,
                                channel.getSSubscribersCount(), channel.getSLocation(),
                                channel.getChannelCategory().getNumber(), channel.getSChannelType().getNumber(),
                                channel.getSOverAllRating(), channel.getSNumberOfLikes(), GroupEngine.currentTime(), "");
                        oldPicId = "";
                    }
                    cursor.close();

                    //Mark the local user as owner or co-admin of the channel
                    String ownerId = channel.getOwnerProfile().getSUserId();
                    // Role marking follows the same rule as event 78: owner gives Admin, first
                    // matching admin gives SubAdmin, anyone else leaves usertype unchanged.
                    String myUserId = DatabaseHelper.getProfileValue("sUserId");
                    if (ownerId.equals(myUserId)) {
                        DatabaseHelper.updateChannelField(channel.getSChannelID(), "usertype", "Admin");
                    } else {
                        for (Protocol.UserProfile admin : channel.getSChannelAdminProfilesList()) {
                            if (myUserId.equals(admin.getSUserId())) {
                                DatabaseHelper.updateChannelField(channel.getSChannelID(), "usertype", "SubAdmin");
                                break;
                            }
                        }
                    }
                    // Listed admins are upserted for this channel; rows for admins no longer
                    // listed stay in place.
                    for (Protocol.UserProfile admin : channel.getSChannelAdminProfilesList()) {
                        Cursor adminCursor = DatabaseHelper.getChannelAdmin(channel.getSChannelID(), admin.getSUserId());
                        if (adminCursor.getCount() > 0) {
                            DatabaseHelper.updateChannelAdmin(channel.getSChannelID(), channel.getSChannelName(),
                                    admin.getSUserId(), admin.getSUserName(), admin.getSPresenceStatusMsg(), admin.getSProfilePicId());
                        } else {
                            DatabaseHelper.insertChannelAdmin(channel.getSChannelID(), channel.getSChannelName(),
                                    admin.getSUserId(), admin.getSUserName(), admin.getSPresenceStatusMsg(),
                                    admin.getSProfilePicId());
                        }
                        adminCursor.close();
                    }
                    // Same picture rule as event 78: an empty new id deletes the old image, a
                    // changed id renames it, and any non-empty id is cached.
                    String newPicId = channel.getSChannelpic();
                    if (newPicId.equals("")) {
                        logger.info("Removing profile image info");
                        DatabaseHelper.deleteImage("imageid", oldPicId);
                    } else if (!newPicId.equals(oldPicId) && !oldPicId.equals("")) {
                        logger.info("updating profile image info");
                        DatabaseHelper.updateImage(oldPicId, "imageid", newPicId);
                    }
                    if (!newPicId.equals("")) {
                        messageCache.cacheImage(channel.getSChannelpic());
                    }
                    logger.info("getSChannelID:" + channel.getSChannelID());
                    logger.info("getSChannelName:" + channel.getSChannelName());
                    logger.info("getSChannelDescription:" + channel.getSChannelDescription());
                    logger.info("getSChannelType:" + channel.getSChannelType());
                    logger.info("getSChannelpic:" + channel.getSChannelpic());
                    logger.info("getSIsLiveChannel:" + channel.getSIsLiveChannel());
                    logger.info("getSSubscribersCount:" + channel.getSSubscribersCount());
                    logger.info("getSLocation:" + channel.getSLocation());
                    logger.info("getSOverAllRating:" + channel.getSOverAllRating());
                    logger.info("getSNumberOfLikes:" + channel.getSNumberOfLikes());
                    logger.info("getSStreamID:" + channel.getStreamInfo().getSStreamID());
                    logger.info("getSViewersCount:" + channel.getStreamInfo().getSViewersCount());
                    logger.info("getSUserId:" + channel.getOwnerProfile().getSUserId());
                    logger.info("getSUserName:" + channel.getOwnerProfile().getSUserName());
                    logger.info("getSPresenceStatusMsg:" + channel.getOwnerProfile().getSPresenceStatusMsg());
                    logger.info("getSProfilePicId:" + channel.getOwnerProfile().getSProfilePicId());
                    List<Protocol.UserProfile> admins = channel.getSChannelAdminProfilesList();
                    for (int l = 0; l < admins.size(); l++) {
                        logger.info("getSChannelAdminProfilesList getSUserId:" + admins.get(l).getSUserId());
                        logger.info("getSChannelAdminProfilesList getSUserName:" + admins.get(l).getSUserName());
                        logger.info("getSChannelAdminProfilesList getSPresenceStatusMsg:"
                                + admins.get(l).getSPresenceStatusMsg());
                        logger.info("getSChannelAdminProfilesList getSProfilePicId:"
                                + admins.get(l).getSProfilePicId());
                    }
                    // The viewer count is kept as a long, so the viewercount extra here is a long
                    // and must be read with a long getter.
                    long viewers = channel.getStreamInfo().getSViewersCount();
                    Intent i = new Intent(BroadcastActions.CHANNEL_DETAILS_RESULT);
                    i.putExtra("RESULT", "success");
                    i.putExtra("channelid", channel.getSChannelID());
                    i.putExtra("channelstreamid", channel.getStreamInfo().getSStreamID());
                    i.putExtra("viewercount", viewers);
                    // This intent is reached only on success, after every write above; an
                    // exception earlier ends the method with false and sends nothing.
                    o0.a_2.b(CACommonService.context).d(i);
                } else if (msg.getEventType().getNumber() == 37) {
                    // Event 37 is an incoming channel-added request. It is acknowledged with true
                    // before anything is stored.
                    CacheProto.ChannelAddedReq channelAddedReq = msg.getEventMessage().getChannelAddedReq();
                    new GroupEngine();
                    new MessageSender().send(contactStore.buildChannelAddedResponse(true, channelAddedReq.getChannel().getSChannelID()));
                    CacheProto.Channel channel = channelAddedReq.getChannel();
                    int live;
                    if (channel.getSIsLiveChannel()) {
                        live = 1;
                    } else {
                        live = 0;
                    }
                    // No old picture id is read here, so stored images are never renamed or
                    // deleted when a channel is added again.
                    Cursor cursor = DatabaseHelper.getChannel(channel.getSChannelID());
                    if (cursor.getCount() > 0) {
                        ContentValues values = new ContentValues();
                        values.put("ChannelName", channel.getSChannelName());
                        values.put("ChannelDescription", channel.getSChannelDescription());
                        values.put("ChannelPicURL", channel.getSChannelpic());
                        values.put("LiveChannel", Integer.valueOf(live));
                        values.put("subscribercount", Integer.valueOf(channel.getSSubscribersCount()));
                        values.put("Location", "");
                        values.put("ChannelCategory", Integer.valueOf(channel.getChannelCategory().getNumber()));
                        values.put("ChannelType", Integer.valueOf(channel.getSChannelType().getNumber()));
                        values.put("AverageRating", Float.valueOf(channel.getSOverAllRating()));
                        values.put("Numberoflikes", Integer.valueOf(channel.getSNumberOfLikes()));
                        values.put("Time", Long.valueOf(ContactStringConstants.clock.now()));
                        values.put("channelstreamid", channel.getStreamInfo().getSStreamID());
                        DatabaseHelper.updateChannel(channel.getSChannelID(), values);
                    } else {
                        DatabaseHelper.insertChannel("public", channel.getSChannelID(), channel.getSChannelName(),
                                channel.getSChannelDescription(), channel.getSChannelpic(), live,
                                channel.getSSubscribersCount(), channel.getSLocation(),
                                channel.getChannelCategory().getNumber(), channel.getSChannelType().getNumber(),
                                channel.getSOverAllRating(), channel.getSNumberOfLikes(), GroupEngine.currentTime(), "");
                    }
                    cursor.close();
                    String ownerId = channel.getOwnerProfile().getSUserId();
                    String myUserId = DatabaseHelper.getProfileValue("sUserId");
                    // For a non-owner, SubAdmin is set on the first match, and admin rows are
                    // upserted in this branch only.
                    if (!ownerId.equals(myUserId)) {
                        for (Protocol.UserProfile admin : channel.getSChannelAdminProfilesList()) {
                            if (myUserId.equals(admin.getSUserId())) {
                                DatabaseHelper.updateChannelField(channel.getSChannelID(), "usertype", "SubAdmin");
                                break;
                            }
                        }
                        for (Protocol.UserProfile admin : channel.getSChannelAdminProfilesList()) {
                            Cursor adminCursor = DatabaseHelper.getChannelAdmin(channel.getSChannelID(), admin.getSUserId());
                            if (adminCursor.getCount() > 0) {
                                DatabaseHelper.updateChannelAdmin(channel.getSChannelID(), channel.getSChannelName(),
                                        admin.getSUserId(), admin.getSUserName(), admin.getSPresenceStatusMsg(), admin.getSProfilePicId());
                            } else {
                                DatabaseHelper.insertChannelAdmin(channel.getSChannelID(), channel.getSChannelName(),
                                        admin.getSUserId(), admin.getSUserName(), admin.getSPresenceStatusMsg(),
                                        admin.getSProfilePicId());
                            }
                            // The channel picture is queued once per admin, so it is queued
                            // several times with several admins and not at all when the admin list
                            // is empty.
                            messageCache.cacheImage(channel.getSChannelpic());
                            adminCursor.close();
                        }
                    } else {
                        // When the local user owns the channel, only the Admin role is written and
                        // no admin rows are added.
                        DatabaseHelper.updateChannelField(channel.getSChannelID(), "usertype", "Admin");
                    }
                    // CHANNEL_ADDED is sent on every path that gets this far, whether the row was
                    // inserted or updated.
                    Intent i = new Intent(BroadcastActions.CHANNEL_ADDED);
                    i.putExtra("channelid", channel.getSChannelID());
                    o0.a_2.b(CACommonService.context).d(i);
                }  else {
                    logger.info("Nothing");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Reached for a null message and for every branch that does not return early, so true does
        // not mean the server reported success.
        return true;
    }

    /**
     * Handles a stats reply by its stats type number; only type 2 is acted on. On success it
     * records the current day as the date stats were completed. Like handleResponse, it returns
     * false only when an exception is caught and true otherwise, whatever the return code.
     */
    public boolean handleStatsResponse(ContactDetailsState msg) {
        if(msg != null) {
            try {
                //Handle all the responses received from chat-service;
                Logger logger = ContactStringConstants.logger;
                logger.info("Got response:" + msg.getStatsType());

                // Stats type 2 carries the put-stats result; every other type is only logged.
                if (msg.getStatsType().getNumber() == 2) {
                    logger.info("Return Code:" +msg.getStatsMessage().getPutStatsRes().getRetcode());
                    StatsProto.ReturnCodeMessage returnCodeMsg = msg.getStatsMessage().getPutStatsRes();

                    // The stats return code is StatsProto's own enum, whose numbers differ from
                    // Protocol.ReturnCode's, so it is compared with its own success constant.
                    if (returnCodeMsg.getRetcode() == StatsProto.ReturnCode.E_200_OK) {

                        logger.info("putstatsres success");

                        // The pattern gives two-digit day and month and a four-digit year, so day
                        // 5 of month 3 starts with 05-03-. SimpleDateFormat uses the device's
                        // default time zone, so the stored day follows local time.
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "dd-MM-yyyy");
                        Date date = new Date(ContactStringConstants.clock.now());
                        String dateStr = formatter.format(date);
                        // Only a successful upload advances this setting; a failed upload leaves
                        // the previous date in place.
                        DatabaseHelper.putSetting("setings_statsdone_till_date", dateStr);

                        return true;
                    } else {
                        // A failed upload stores nothing and falls through to the final return
                        // true, so callers cannot tell it from success by the return value.
                        logger.info("putstatsres failure");
                    }
                }  else {
                    logger.info("Nothing");
                }
            } catch (Exception e) {
                // As in handleResponse, an exception is the only path that returns false.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}

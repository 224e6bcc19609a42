/*
 * Builds the client's outgoing wire messages. Each public build method fills one generated message
 * builder, wraps it in a version-1 Packet or StreamPacket, and passes it to encodePacket or
 * encodeStreamPacket, which add a 10-byte header and return the bytes in a new
 * ByteArrayOutputStream. Requests usually carry a Session block with the user number from
 * AppState, a fixed client name and the SessionClock time. Replies to incoming messages carry a
 * session time, usually the local number as origin, and with one exception the 200 return code.
 * The class has no fields of its own: shared state lives in AppState, in ChatSequence's counter
 * and in LocalDatabase settings and app-details rows, which several builders read and the login
 * and chat builders also write. Nothing is sent here; the caller owns the returned stream.
 */
package com.calbelia.proto;

import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import appconfig.AppDetails;
import appconfig.CallType;
import com.calbelia.proto.OsType;

import clock.SessionClock;

import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.services.CACommonService;

import core.AppState;
import core.ChatSequence;
import core.PasswordEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import messages.ActivateRequest;
import messages.AddNumRequest;
import messages.AdminAddedToGroupResponse;
import messages.AdminDeletedFromGroupResponse;
import messages.CallAnswerResponse;
import messages.CallEndRequest;
import messages.CallEndedResponse;
import messages.CallIceCandidatesRequest;
import messages.CallInfoSyncResponse;
import messages.CallMediaType;
import messages.CallSessionInProgressResponse;
import messages.CallStartRequest;
import messages.ChatDeliveryRequest;
import messages.ChatDeliveryResponse;
import messages.ChatItemType;
import messages.ChatReadRequest;
import messages.ChatReadResponse;
import messages.ChatRequest;
import messages.ChatResponse;
import messages.ContactType;
import messages.CreateGroupRequest;
import messages.DeleteNumRequest;
import messages.DirectCallAnswerRequest;
import messages.DirectCallAnswerResponse;
import messages.DirectCallEndRequest;
import messages.DirectCallEndResponse;
import messages.DirectCallIceCandidatesRequest;
import messages.DirectCallIceCandidatesResponse;
import messages.DirectCallRingingRequest;
import messages.DirectCallRingingResponse;
import messages.DirectCallStartRequest;
import messages.DirectCallStartResponse;
import messages.GetBrandPinUrlsRequest;
import messages.GetMyPendingNotificationsRequest;
import messages.GetProfileRequest;
import messages.GetStunTurnRequest;
import messages.GroupChatDeliveryRequest;
import messages.GroupChatDeliveryResponse;
import messages.GroupChatReadRequest;
import messages.GroupChatReadResponse;
import messages.GroupChatRequest;
import messages.GroupChatResponse;
import messages.GroupDeletedResponse;
import messages.HoldUnholdAckRequest;
import messages.HoldUnholdAckResponse;
import messages.HoldUnholdResponse;
import messages.IncomingCallAnswerRequest;
import messages.IncomingCallAnswerResponse;
import messages.IncomingCallEndRequest;
import messages.IncomingCallEndedResponse;
import messages.IncomingCallIceCandidatesRequest;
import messages.IncomingCallIceCandidatesResponse;
import messages.IncomingCallStartResponse;
import messages.IsAppContactRequest;
import messages.IsTypingResponse;
import messages.LoginRequest;
import messages.MediaOnOffAckRequest;
import messages.MediaOnOffAckResponse;
import messages.MediaOnOffRequest;
import messages.MediaOnOffResponse;
import messages.MessageType;
import messages.Packet;
import messages.PendingNotificationType;
import messages.PullMyGroupDetailsRequest;
import messages.RegisterSipUserRequest;
import messages.SelfBlockGroupResponse;
import messages.SelfGroupCreatedResponse;
import messages.SelfUnblockGroupResponse;
import messages.SetCallRecordingFileNameRequest;
import messages.SetProfileRequest;
import messages.SipUserEventResponse;
import messages.UpdateGroupInfoRequest;
import messages.UpdatedGroupInfoResponse;
import messages.UserAddedToGroupResponse;
import messages.UserDeletedFromGroupResponse;
import messages.UserExitedGroupResponse;
import messages.UserJoinedResponse;
import messages.UserPendingNotificationsResponse;
import messages.UserPresenceChangedResponse;
import messages.UserProfileChangedResponse;

import platform.DeviceInfo;

import com.calbelia.proto.ReturnCode;
import com.calbelia.proto.SendDirection;
import com.calbelia.proto.Session;
import protocol.UserProfile;

import storage.LocalDatabase;

import stream.AddAdminsToChannelResponse;
import stream.AdminExitedChannelResponse;
import stream.AdminsAddedToChannelResponse;
import stream.AdminsDeletedFromChannelResponse;
import stream.ChannelDeletedResponse;
import com.calbelia.proto.ChannelType;
import stream.CreateUserChannelRequest;
import stream.FriendSharedChannelInfoResponse;
import stream.GetChannelInfoRequest;
import stream.GetStreamInfoRequest;
import stream.GetStreamViewersCountRequest;
import stream.JoinStreamOfferResponse;
import stream.SendChatInStreamResponse;
import stream.StreamAnswerSdpResponse;
import stream.StreamIceCandidatesRequest;
import stream.StreamIceCandidatesResponse;
import com.calbelia.proto.StreamMessageType;
import stream.StreamPacket;
import stream.StreamStartViewingStatusResponse;
import com.calbelia.proto.StreamType;
import stream.StreamViewersCountNotificationResponse;
import stream.UpdateChannelInfoRequest;
import stream.UserSharedStreamResponse;
import stream.UserStartedStreamResponse;
import stream.UserStreamStartRequest;
import stream.UserStreamStartViewingRequest;
import stream.UserStreamStopRequest;
import stream.UserStreamStopViewingRequest;

public class MessageEncoder {

    /**
     * Assembles a call start request from the caller's values plus three taken at build time: the
     * user number from AppState, the SessionClock reading and the Android OS type. Unlike
     * buildDirectAudioVideoCallStartRequest, it carries a call session id and an OS type but no
     * alert time or auto flag.
     */
    public ByteArrayOutputStream buildCallStartRequest(String callId, CallType type, String caller, String callee, String callSessionId, boolean isSpeaker) {
        // Session block repeated by most request builders in this class. The clock is read here,
        // when the bytes are built, so a request built early and sent later carries its build
        // time, not its send time.
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        CallStartRequest.Builder startRequest = CallStartRequest.newBuilder();
        startRequest.setSession(sessionBuilder.build());
        startRequest.setCallId(callId);
        startRequest.setCallType(type);
        startRequest.setCaller(caller);
        startRequest.setCallee(callee);
        startRequest.setSpeaker(isSpeaker);
        startRequest.setCallSessionId(callSessionId);
        startRequest.setOsType(OsType.E_ANDROID);

        Packet.Builder packet = Packet.newBuilder();
        // Every Packet and StreamPacket built in this class is stamped version 1. Changing it in
        // one builder alone would give that message a different version from all the others.
        packet.setVersion(1);
        packet.setCallStartRequest(startRequest.build());

        // The message type given to encodePacket goes only into the header, while the payload's
        // kind is fixed by which Packet setter was called above. Nothing in this class checks that
        // the two agree, so each new builder must pair them by hand.
        return encodePacket(packet.build(), MessageType.E_CALL_START_RQT);
    }

    /**
     * Replies to a group chat delivery with the 200 code, naming the group and chat and giving the
     * local number as origin. Its content matches buildSelfGroupChatDeliveryResponse field for
     * field; only the Packet slot and the header type differ.
     */
    public ByteArrayOutputStream buildGroupChatDeliveryResponse(String groupId, String from, String chatId) {
        GroupChatDeliveryResponse.Builder groupChatDeliverResponse = GroupChatDeliveryResponse.newBuilder();
        groupChatDeliverResponse.setSessionTime(SessionClock.currentTime());
        groupChatDeliverResponse.setGroupId(groupId);
        groupChatDeliverResponse.setOrigin(AppState.userNumber);
        groupChatDeliverResponse.setChatId(chatId);
        groupChatDeliverResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGroupChatDeliveryResponse(groupChatDeliverResponse.build());

        return encodePacket(packet.build(), MessageType.E_GROUP_CHAT_DELIVERY_RSP);
    }

    /**
     * Builds the direct audio/video call start request. The caller supplies the alert time and the
     * auto flag, which buildCallStartRequest lacks, while this request has no call session id and
     * no OS type.
     */
    public ByteArrayOutputStream buildDirectAudioVideoCallStartRequest(String callId, CallType type, String caller, String callee, boolean isSpeaker, long callAlertTime, boolean isAuto) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        DirectCallStartRequest.Builder startRequest = DirectCallStartRequest.newBuilder();
        startRequest.setSession(sessionBuilder.build());
        startRequest.setCallId(callId);
        startRequest.setCallType(type);
        startRequest.setCaller(caller);
        startRequest.setCallee(callee);
        startRequest.setSpeaker(isSpeaker);
        startRequest.setCallAlertTime(callAlertTime);
        startRequest.setAuto(isAuto);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallStartRequest(startRequest.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AUDIO_VIDEO_CALL_START_RQT);
    }

    /**
     * Smallest reply in the class: a session time and the 200 code, with no origin and no
     * identifier of the notice it answers.
     */
    public ByteArrayOutputStream buildIsTypingResponse() {
        IsTypingResponse.Builder isTypingRsp = IsTypingResponse.newBuilder();
        isTypingRsp.setSessionTime(SessionClock.currentTime());
        isTypingRsp.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setIsTypingResponse(isTypingRsp.build());

        return encodePacket(packet.build(), MessageType.E_IS_TYPING_RSP);
    }

    /**
     * Builds the ringing request for a direct call: to becomes the destination, and the call id,
     * call type and speaker flag are copied unchanged. Only the Session fields come from shared
     * state.
     */
    public ByteArrayOutputStream buildDirectAvCall180RingingRequest(String callId, CallType type, String to, boolean isSpeaker) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        DirectCallRingingRequest.Builder avCall180RingingRequest = DirectCallRingingRequest.newBuilder();
        avCall180RingingRequest.setSession(sessionBuilder.build());
        avCall180RingingRequest.setCallId(callId);
        avCall180RingingRequest.setCallType(type);
        avCall180RingingRequest.setDestination(to);
        avCall180RingingRequest.setSpeaker(isSpeaker);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallRingingRequest(avCall180RingingRequest.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AUDIO_VIDEO_CALL_180_RINGING_RQT);
    }

    /**
     * Acknowledges a direct call end with the 200 code. The local number is the origin and
     * destNumber is the destination, and the reply has no call id.
     */
    public ByteArrayOutputStream buildDirectAvCallEndResponse(String destNumber) {
        DirectCallEndResponse.Builder audioVideoCallStopResponse = DirectCallEndResponse.newBuilder();
        audioVideoCallStopResponse.setSessionTime(SessionClock.currentTime());
        audioVideoCallStopResponse.setReturnCode(ReturnCode.E_200_OK);
        audioVideoCallStopResponse.setOrigin(AppState.userNumber);
        audioVideoCallStopResponse.setDestination(destNumber);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallEndResponse(audioVideoCallStopResponse.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AUDIO_VIDEO_CALL_END_RSP);
    }

    /**
     * Builds the request that starts the user's own stream. All eleven arguments are copied into
     * fields of the same meaning, and the three number lists go straight to the builder setters.
     * The result is wrapped in a StreamPacket rather than a Packet.
     */
    public ByteArrayOutputStream buildUserStreamStartRequest(String streamId, StreamType type, List<String> liveAdmins, List<String> blocked, List<String> admins, boolean isComments, boolean isHidden, boolean isEnabled, String label, String title, long startTime) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        UserStreamStartRequest.Builder userStreamStatusRequest = UserStreamStartRequest.newBuilder();
        userStreamStatusRequest.setSession(sessionBuilder.build());
        userStreamStatusRequest.setStreamId(streamId);
        userStreamStatusRequest.setStreamType(type);
        userStreamStatusRequest.setLiveAdmins(liveAdmins);
        userStreamStatusRequest.setBlockedUsers(blocked);
        userStreamStatusRequest.setAdmins(admins);
        userStreamStatusRequest.setCommentsEnabled(isComments);
        userStreamStatusRequest.setHidden(isHidden);
        userStreamStatusRequest.setEnabled(isEnabled);
        userStreamStatusRequest.setLabel(label);
        userStreamStatusRequest.setTitle(title);
        userStreamStatusRequest.setStartTime(startTime);

        // Stream-side messages travel in a StreamPacket. The two encoder signatures keep Packet
        // and StreamPacket apart, so this one can only be framed by encodeStreamPacket and gets
        // that header's stream id.
        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setUserStreamStartRequest(userStreamStatusRequest.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_USER_STREAM_START_RQT);
    }

    /**
     * Builds the self variant of the chat read reply. It has the same ChatReadResponse content as
     * buildChatReadResponse but is placed in the selfChatReadResponse slot and tagged
     * E_SELF_CHAT_READ_RSP.
     */
    public ByteArrayOutputStream buildSelfChatReadResponse(String to, String chatId) {
        ChatReadResponse.Builder userChatReadRespBuilder = ChatReadResponse.newBuilder();
        userChatReadRespBuilder.setSessionTime(SessionClock.currentTime());
        userChatReadRespBuilder.setOrigin(AppState.userNumber);
        userChatReadRespBuilder.setChatId(chatId);
        userChatReadRespBuilder.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSelfChatReadResponse(userChatReadRespBuilder.build());

        return encodePacket(packet.build(), MessageType.E_SELF_CHAT_READ_RSP);
    }

    /**
     * Replies to an incoming call start with the 200 code. It carries the callee and call id from
     * the caller and two values from AppState: the user number as origin and the app number.
     */
    public ByteArrayOutputStream buildIncomingCallStartResponse(String callId, String callee) {
        IncomingCallStartResponse.Builder incomingCallStartRespBuilder = IncomingCallStartResponse.newBuilder();
        incomingCallStartRespBuilder.setSessionTime(SessionClock.currentTime());
        incomingCallStartRespBuilder.setOrigin(AppState.userNumber);
        incomingCallStartRespBuilder.setCallId(callId);
        incomingCallStartRespBuilder.setCallee(callee);
        incomingCallStartRespBuilder.setAppNumber(AppState.appNumber);//set appnumber here
        incomingCallStartRespBuilder.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setIncomingCallStartResponse(incomingCallStartRespBuilder.build());

        return encodePacket(packet.build(), MessageType.E_INCOMING_CALL_START_RSP);
    }

    /**
     * Self variant of buildGroupChatDeliveryResponse with identical fields. The payload sits in
     * the selfGroupChatDeliveryResponse slot and the header carries
     * E_SELF_GROUP_CHAT_DELIVERY_RSP.
     */
    public ByteArrayOutputStream buildSelfGroupChatDeliveryResponse(String groupId, String from, String chatId) {
        GroupChatDeliveryResponse.Builder groupChatDeliverResponse = GroupChatDeliveryResponse.newBuilder();
        groupChatDeliverResponse.setSessionTime(SessionClock.currentTime());
        groupChatDeliverResponse.setGroupId(groupId);
        groupChatDeliverResponse.setOrigin(AppState.userNumber);
        groupChatDeliverResponse.setChatId(chatId);
        groupChatDeliverResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSelfGroupChatDeliveryResponse(groupChatDeliverResponse.build());

        return encodePacket(packet.build(), MessageType.E_SELF_GROUP_CHAT_DELIVERY_RSP);
    }

    /**
     * Asks for the delivery status of one chat. The origin is the from argument rather than the
     * stored number, so the Session and the origin can name different users.
     */
    public ByteArrayOutputStream buildChatDeliveryRequest(String from, String toNumber, long sessionStartTime) {

        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        ChatDeliveryRequest.Builder userChatDeliveryRequest = ChatDeliveryRequest.newBuilder();
        userChatDeliveryRequest.setSession(sessionBuilder.build());
        userChatDeliveryRequest.setOrigin(from);
        userChatDeliveryRequest.setDestination(toNumber);
        // Two times travel in this request. The Session holds the clock reading taken above, while
        // this field holds the caller's sessionStartTime; they match only if the caller passes the
        // current time.
        userChatDeliveryRequest.setSessionTime(sessionStartTime);
        // Count is fixed at 1, so this builder cannot ask about more than one message per request.
        userChatDeliveryRequest.setCount(1);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setChatDeliveryRequest(userChatDeliveryRequest.build());

        return encodePacket(packet.build(), MessageType.E_CHAT_DELIVERY_RQT);
    }

    /**
     * The payload carries nothing but the Session block built above: user number, client name and
     * build time.
     */
    public ByteArrayOutputStream buildGetStunTurnRequest() {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());
        GetStunTurnRequest.Builder getStunTurnRequest = GetStunTurnRequest.newBuilder();
        getStunTurnRequest.setSession(sessionBuilder.build());

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGetStunTurnRequest(getStunTurnRequest.build());

        return encodePacket(packet.build(), MessageType.E_GET_STUN_TURN_RQT);
    }

    /**
     * Reports that a group chat was read, with groupId, destination and chatId copied as given. As
     * in buildChatDeliveryRequest, the Session time is the current clock while the message's own
     * session time is the caller's sessionStartTime.
     */
    public ByteArrayOutputStream buildGroupChatReadRequest(String groupId, String destination, long sessionStartTime, String chatId) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());
        GroupChatReadRequest.Builder groupChatReadRequest = GroupChatReadRequest.newBuilder();
        groupChatReadRequest.setSession(sessionBuilder.build());
        groupChatReadRequest.setGroupId(groupId);
        groupChatReadRequest.setDestination(destination);
        groupChatReadRequest.setSessionTime(sessionStartTime);
        groupChatReadRequest.setChatId(chatId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGroupChatReadRequest(groupChatReadRequest.build());

        return encodePacket(packet.build(), MessageType.E_GROUP_CHAT_READ_RQT);
    }

    /**
     * Acknowledges a direct call ringing notice with the 200 code. The origin is the local number
     * and the destination is destNumber.
     */
    public ByteArrayOutputStream buildDirectAudioVideoCall180RingingResponse(String destNumber) {
        DirectCallRingingResponse.Builder audioVideoCall180ResponseBuilder = DirectCallRingingResponse.newBuilder();
        audioVideoCall180ResponseBuilder.setSessionTime(SessionClock.currentTime());
        audioVideoCall180ResponseBuilder.setReturnCode(ReturnCode.E_200_OK);
        audioVideoCall180ResponseBuilder.setOrigin(AppState.userNumber);
        audioVideoCall180ResponseBuilder.setDestination(destNumber);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallRingingResponse(audioVideoCall180ResponseBuilder.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AUDIO_VIDEO_CALL_180_RINGING_RSP);
    }

    /**
     * Builds the activation request. The Session's user number is the appId argument, not
     * AppState.userNumber. The number being activated travels in its own field, next to the app
     * secret argument and the Android OS type.
     */
    public ByteArrayOutputStream buildActivateRequest(String appId, String number, String appSecrete) {
        Session.Builder sessionBuilder = Session.newBuilder();

        sessionBuilder.setUserNumber(appId);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());
        ActivateRequest.Builder activateRequestBuilder = ActivateRequest.newBuilder();
        activateRequestBuilder.setSession(sessionBuilder.build());
        activateRequestBuilder.setNumber(number);
        activateRequestBuilder.setAppSecret(appSecrete);
        activateRequestBuilder.setOsType(OsType.E_ANDROID);
        // Only the first row of the app details cursor is used, and only when the cursor has rows;
        // an empty table leaves the app details off the request. getColumnIndexOrThrow throws
        // IllegalArgumentException for a missing column, and nothing here catches it.
        Cursor cur = LocalDatabase.getAppDetails();
        if (cur.getCount() > 0) {
            cur.moveToNext();
            AppState.logger.info("app details available.setting app details");
            // The builder is filled from the four stored columns, including the stored app secret.
            // The same columns are read again into locals below, only for the emptiness test.
            AppDetails.Builder appInfo = AppDetails.newBuilder();

            appInfo.setAppName(cur.getString(cur.getColumnIndexOrThrow("appdetailsappname")));
            appInfo.setCustomerId(cur.getString(cur.getColumnIndexOrThrow("appdetailscustomerid")));
            appInfo.setAppId(cur.getString(cur.getColumnIndexOrThrow("appdetailsappid")));
            appInfo.setAppSecret(cur.getString(cur.getColumnIndexOrThrow("appdetailsappsecrete")));
            String appname = cur.getString(cur.getColumnIndexOrThrow("appdetailsappname"));
            String customerid = cur.getString(cur.getColumnIndexOrThrow("appdetailscustomerid"));
            String appid = cur.getString(cur.getColumnIndexOrThrow("appdetailsappid"));
            String appsecret = cur.getString(cur.getColumnIndexOrThrow("appdetailsappsecrete"));
            // App details are attached unless all four stored values are empty strings. For
            // example, name "a" with the other three empty makes the && chain false, so the
            // negation is true and the details are attached. All four empty makes the chain true,
            // and nothing is attached.
            if (!(appname.equals("") && appid.equals("") && customerid.equals("") && appsecret.equals(""))) {
                activateRequestBuilder.setAppDetails(appInfo);

            }
        }
        // The cursor is closed on both the empty and the non-empty path, before the packet is
        // built.
        cur.close();

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setActivateRequest(activateRequestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_ACTIVATE_RQT);
    }

    public ByteArrayOutputStream buildSelfGroupChatResponse(String groupId, String chatId) {
        GroupChatResponse.Builder groupChatResponseBuilder = GroupChatResponse.newBuilder();
        groupChatResponseBuilder.setSessionTime(SessionClock.currentTime());
        groupChatResponseBuilder.setOrigin(AppState.userNumber);
        groupChatResponseBuilder.setGroupId(groupId);
        groupChatResponseBuilder.setChatId(chatId);
        groupChatResponseBuilder.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSelfGroupChatResponse(groupChatResponseBuilder.build());

        return encodePacket(packet.build(), MessageType.E_SELF_GROUP_CHAT_RSP);
    }

    /**
     * Builds the SIP user registration. Unlike most requests, the Session time is the caller's
     * sessionStartTime rather than a fresh clock reading. The appId, destination, flag and brand
     * id are copied as given.
     */
    public ByteArrayOutputStream buildRegisterSipUserRequest(String appId, String password, String destNumber, int flag, String pbxuserBrandId, long sessionStartTime) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(sessionStartTime);

        String Password = password;
        // The stored password mode decides what is sent. Only mode 2 changes the password here, to
        // PasswordEncoder.encode(appId + password); every other value sends the password argument
        // unchanged. For example, appId "A1" and password "pw" in mode 2 send encode("A1pw").
        int needsUpdatedPass = LocalDatabase.getIntSetting("setings_needupdatedpassword");
        if (needsUpdatedPass == 2) {
            String newPassword = appId + password;
            newPassword = PasswordEncoder.encode(newPassword);
            Password = newPassword;
        }
        RegisterSipUserRequest.Builder registerSipUserRequestBuilder = RegisterSipUserRequest.newBuilder();
        registerSipUserRequestBuilder.setSession(sessionBuilder.build());
        registerSipUserRequestBuilder.setAppId(appId);
        registerSipUserRequestBuilder.setPassword(Password);

        registerSipUserRequestBuilder.setDestination(destNumber);
        registerSipUserRequestBuilder.setFlag(flag);
        registerSipUserRequestBuilder.setBrandId(pbxuserBrandId);
        registerSipUserRequestBuilder.setOsType(OsType.E_ANDROID);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setRegisterSipUserRequest(registerSipUserRequestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_REGISTER_SIP_USER_RQT);
    }

    /**
     * Self variant of buildGroupChatReadResponse. It sets the same five fields but places them in
     * the selfGroupChatReadResponse slot, tagged E_SELF_GROUP_CHAT_READ_RSP.
     */
    public ByteArrayOutputStream buildSelfGroupChatReadResponse(String groupId, String destination, String chatId) {
        GroupChatReadResponse.Builder groupChatReadResponse = GroupChatReadResponse.newBuilder();
        groupChatReadResponse.setSessionTime(SessionClock.currentTime());
        groupChatReadResponse.setOrigin(AppState.userNumber);
        groupChatReadResponse.setDestination(destination);
        groupChatReadResponse.setChatId(chatId);
        groupChatReadResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSelfGroupChatReadResponse(groupChatReadResponse.build());

        return encodePacket(packet.build(), MessageType.E_SELF_GROUP_CHAT_READ_RSP);
    }

    /**
     * Builds an outgoing one-to-one chat message and, as a side effect, records it in
     * LocalDatabase before encoding. The chatId string is the content; the message text, file name
     * and MIME type are copied; a file size is added only when path is non-empty. It also advances
     * the shared ChatSequence counter.
     */
    public ByteArrayOutputStream buildChatRequest(String to, String from, String chatId, long sessionStartTime, ChatItemType chatEntryBuilderItemType, String path, String chatMessage,
                                                  String fileName, String mimeType) {

        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());
        ChatRequest.Builder chatEntryBuilder = ChatRequest.newBuilder();
        chatEntryBuilder.setSession(sessionBuilder.build());
        chatEntryBuilder.setFrom(from);
        chatEntryBuilder.setTo(to);
        // Post-increment: the request takes the counter's current value and leaves it one higher.
        // buildGroupChatRequest draws from the same counter. For example, counter 7 gives this
        // message 7, and a group message built next gets 8.
        chatEntryBuilder.setSequence(ChatSequence.counter++);
        chatEntryBuilder.setSessionTime(sessionStartTime);
        chatEntryBuilder.setItemType(chatEntryBuilderItemType);
        //set content string length
        chatEntryBuilder.setContentLength(chatId.length());
        // The content length set just above is chatId.length(), a count of Java chars rather than
        // encoded bytes; for example, chatId "m-42" gives 4. PartCount is always 1 here.
        chatEntryBuilder.setContent(chatId);
        chatEntryBuilder.setPartCount(1);
        chatEntryBuilder.setMessage(chatMessage);
        chatEntryBuilder.setFileName(fileName);
        chatEntryBuilder.setMimeType(mimeType);

        // An empty path means no size field is set. For a non-empty path, File.length() is read at
        // build time; it returns 0 when the file does not exist, and the long is narrowed to an
        // int for the size field.
        if (!path.equals("")) {
            File file = new File(path);
            long length = file.length();
            AppState.logger.info("filelength:" + length);
            chatEntryBuilder.setFileSize((int) length);
        }

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setChatRequest(chatEntryBuilder.build());
        // The chat row is written before encoding, so it exists whatever becomes of the returned
        // bytes. The item type is stored by ordinal, so reordering the ChatItemType constants
        // would change the meaning of stored rows.
        LocalDatabase.saveChat(to, chatId, sessionStartTime, 0, 1, 0, from, "", chatEntryBuilderItemType.ordinal(), path, "", "", mimeType, 0L, false);

        return encodePacket(packet.build(), MessageType.E_CHAT_RQT);
    }

    /**
     * Acknowledges a profile change notice with the 200 code. The chatId argument fills the
     * destination field and the local number is the origin.
     */
    public ByteArrayOutputStream buildUserProfileChangedResponse(String chatId) {
        UserProfileChangedResponse.Builder userProfileChangedResponseBuilder = UserProfileChangedResponse.newBuilder();
        userProfileChangedResponseBuilder.setSessionTime(SessionClock.currentTime());
        userProfileChangedResponseBuilder.setReturnCode(ReturnCode.E_200_OK);
        userProfileChangedResponseBuilder.setOrigin(AppState.userNumber);
        userProfileChangedResponseBuilder.setDestination(chatId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setUserProfileChangedResponse(userProfileChangedResponseBuilder.build());

        return encodePacket(packet.build(), MessageType.E_USER_PROFILE_CHANGED_RSP);
    }

    /**
     * Builds the channel creation request. Origin and destination come from the arguments, not
     * AppState, so the Session's user number and the origin field may name different users. The
     * channel type and message are copied as given.
     */
    public ByteArrayOutputStream buildCreateUserChannelRequest(String channelName, String origin, String destination, ChannelType channelType, String message) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        CreateUserChannelRequest.Builder createUserChannelRequest = CreateUserChannelRequest.newBuilder();
        createUserChannelRequest.setSession(sessionBuilder.build());
        createUserChannelRequest.setChannelName(channelName);
        createUserChannelRequest.setOrigin(origin);
        createUserChannelRequest.setDestination(destination);
        createUserChannelRequest.setChannelType(channelType);
        createUserChannelRequest.setMessage(message);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setCreateUserChannelRequest(createUserChannelRequest.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_CREATE_USER_CHANNEL_RQT);
    }

    /**
     * Builds the group creation request after logging that one is being sent. The origin, group
     * name and remark are copied as given, and origin is not checked against the Session's user
     * number.
     */
    public ByteArrayOutputStream buildCreateGroupRequest(String origin, String groupName, String remark) {

        AppState.logger.info("Sending create group req");

        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        CreateGroupRequest.Builder createGroupRequest = CreateGroupRequest.newBuilder();
        createGroupRequest.setSession(sessionBuilder.build());
        createGroupRequest.setOrigin(origin);
        createGroupRequest.setGroupName(groupName);
        createGroupRequest.setRemark(remark);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setCreateGroupRequest(createGroupRequest.build());

        return encodePacket(packet.build(), MessageType.E_CREATE_GROUP_RQT);
    }

    /**
     * Builds the login request and updates shared state along the way. It stores the push token
     * setting, sets AppState.isWellBehaved, and reads the password mode and app details from
     * LocalDatabase. The Session names the number argument rather than AppState.userNumber.
     */
    public ByteArrayOutputStream buildLoginRequest(String password, String number, String token, String androidId) {

        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(number);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());


        // The token is written to settings before the password is prepared or anything else is
        // read, so it is stored even if the login bytes are never sent.
        LocalDatabase.putSetting("setings_fcmid", token);//setting fcm here
        // Password modes: 1 sends PasswordEncoder.encode(password), 2 sends encode(number +
        // password), and any other value sends the password as given.
        int needsUpdatedPass = LocalDatabase.getIntSetting("setings_needupdatedpassword");
        String Password = password;
        if (needsUpdatedPass == 1) {
            Password = PasswordEncoder.encode(Password);
        } else if (needsUpdatedPass == 2) {
            // Example for mode 2: number "N1" and password "pw" give encode("N1pw"). The number is
            // the prefix, the same layout buildRegisterSipUserRequest uses with appId.
            Password = number + Password;
            String newPassword = Password;
            newPassword = PasswordEncoder.encode(newPassword);
            Password = newPassword;
        }

        LoginRequest.Builder login = LoginRequest.newBuilder();
        login.setSession(sessionBuilder.build());
        login.setPassword(Password);
        login.setOsType(OsType.E_ANDROID);
        login.setOsVersion(Build.VERSION.RELEASE);
        login.setPushToken(token);
        // A fixed client code goes with every login. The provider authority comes from
        // IAmLiveDataProvider's static field.
        login.setClientCode("54054");
        login.setProviderAuthority(IAmLiveDataProvider.authority);
        // If the package lookup fails, the stack trace is printed and the login goes out with no
        // app version set. The lookup runs once for the log line and again for the field.
        try {
            AppState.logger.info("App Version:" + CACommonService.context.getPackageManager().getPackageInfo(CACommonService.context.getPackageName(), 0).versionName);
            login.setAppVersion(CACommonService.context.getPackageManager().getPackageInfo(CACommonService.context.getPackageName(), 0).versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        login.setDeviceInfo(DeviceInfo.describe());

        // The device id starts from Settings.Secure.ANDROID_ID, with null treated as empty. Each
        // later source, Build.FINGERPRINT and then Build.HARDWARE, is tried only when the value so
        // far is null or empty.
        String device_unique_id = Settings.Secure.getString(CACommonService.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (device_unique_id == null) {
            device_unique_id = "";
        }
        if (device_unique_id.equals("")) device_unique_id = Build.FINGERPRINT;

        if (device_unique_id == null || device_unique_id.equals("")) device_unique_id = Build.HARDWARE;

        if (device_unique_id == null || device_unique_id.equals("")) device_unique_id = Password;
        login.setDeviceId(device_unique_id);

        AppState.logger.info("isappforeground while login:" + AppState.isAppForeground);
        // The login's well-behaved flag is the inverse of AppState.isMisbehavedApp. The same value
        // is written back to AppState.isWellBehaved, so building a login also updates that shared
        // flag.
        if (!AppState.isMisbehavedApp) {
            AppState.isWellBehaved = true;
            login.setWellBehaved(true);
        } else {
            AppState.isWellBehaved = false;
            login.setWellBehaved(false);
        }


        // Same app details lookup as buildActivateRequest, with one difference: the app secret
        // field is always sent empty, although the stored secret still counts in the all-empty
        // test below. For example, if only the stored secret is non-empty, the details are
        // attached with name, customer id, app id and secret all empty.
        Cursor cur = LocalDatabase.getAppDetails();
        if (cur.getCount() > 0) {
            cur.moveToNext();

            AppState.logger.info("app details available.setting app details in login");

            String appname = cur.getString(cur.getColumnIndexOrThrow("appdetailsappname"));
            String customerid = cur.getString(cur.getColumnIndexOrThrow("appdetailscustomerid"));
            String appid = cur.getString(cur.getColumnIndexOrThrow("appdetailsappid"));
            String appSecrete = cur.getString(cur.getColumnIndexOrThrow("appdetailsappsecrete"));
            AppDetails.Builder appInfo = AppDetails.newBuilder();
            appInfo.setAppName(cur.getString(cur.getColumnIndexOrThrow("appdetailsappname")));
            appInfo.setCustomerId(cur.getString(cur.getColumnIndexOrThrow("appdetailscustomerid")));
            appInfo.setAppId(cur.getString(cur.getColumnIndexOrThrow("appdetailsappid")));
            appInfo.setAppSecret("");
            if (!(appname.equals("") && appid.equals("") && customerid.equals("") && appSecrete.equals(""))) {
                login.setAppDetails(appInfo);
            }
        }
        // The cursor is closed before the packet is built, whether or not a row was found.
        cur.close();
        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setLoginRequest(login.build());

        return encodePacket(packet.build(), MessageType.E_LOGIN_RQT);
    }

    /**
     * Acknowledges a user-joined notice for groupId with the 200 code and the local number as
     * origin.
     */
    public ByteArrayOutputStream buildUserJoinedResponse(String groupId) {
        UserJoinedResponse.Builder userJoinedResponseBuilder = UserJoinedResponse.newBuilder();
        userJoinedResponseBuilder.setSessionTime(SessionClock.currentTime());
        userJoinedResponseBuilder.setReturnCode(ReturnCode.E_200_OK);
        userJoinedResponseBuilder.setOrigin(AppState.userNumber);
        userJoinedResponseBuilder.setGroupId(groupId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setUserJoinedResponse(userJoinedResponseBuilder.build());

        return encodePacket(packet.build(), MessageType.E_USER_JOINED_RSP);
    }

    /**
     * Sends ICE candidates during an incoming call. The candidate and url lists go to the builder
     * as given, and the destination's app number is looked up in the shared
     * AppState.destAppNumbers map.
     */
    public ByteArrayOutputStream buildSendIceCandidatesInIncomingCallRequest(String callId, String destination, List<String> ICEcandidates, SendDirection sendDirection, List<String> urls) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());
        IncomingCallIceCandidatesRequest.Builder requestBuilder = IncomingCallIceCandidatesRequest.newBuilder();
        requestBuilder.setSession(sessionBuilder.build());

        requestBuilder.setCallId(callId);
        requestBuilder.setCandidates(ICEcandidates);
        requestBuilder.setSendDirection(sendDirection);
        requestBuilder.setDestination(destination);
        requestBuilder.setUrls(urls);
        // A destination with no entry in AppState.destAppNumbers gets an empty app number rather
        // than an unset field. The map's contents at build time decide which case applies.
        if (AppState.destAppNumbers.containsKey(destination)) {
            requestBuilder.setDestAppNumber(AppState.destAppNumbers.get(destination));
        } else {
            requestBuilder.setDestAppNumber("");
        }

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setIncomingCallIceCandidatesRequest(requestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_SEND_ICE_CANDIDATES_IN_INCOMING_CALL_RQT);
    }

    /**
     * Acknowledges the creation of a group with the 200 code. groupId is the only argument, and
     * the origin is the local number.
     */
    public ByteArrayOutputStream buildSelfGroupCreatedResponse(String groupId) {
        SelfGroupCreatedResponse.Builder selfgroupcreatedRsp = SelfGroupCreatedResponse.newBuilder();
        selfgroupcreatedRsp.setSessionTime(SessionClock.currentTime());
        selfgroupcreatedRsp.setOrigin(AppState.userNumber);
        selfgroupcreatedRsp.setGroupId(groupId);
        selfgroupcreatedRsp.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSelfGroupCreatedResponse(selfgroupcreatedRsp.build());

        return encodePacket(packet.build(), MessageType.E_SELF_GROUP_CREATED_RSP);
    }

    /**
     * Sends ICE candidates for a stream, keyed by streamId only. Unlike the call variants it has
     * no destination or urls, and it is framed as a StreamPacket.
     */
    public ByteArrayOutputStream buildSendIceCandidatesInStreamRequest(String streamId, List<String> ICEcandidates, SendDirection sendDirection) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        StreamIceCandidatesRequest.Builder sendIceCandidatesInStreamRequestBuilder = StreamIceCandidatesRequest.newBuilder();
        sendIceCandidatesInStreamRequestBuilder.setSession(sessionBuilder.build());
        sendIceCandidatesInStreamRequestBuilder.setStreamId(streamId);
        sendIceCandidatesInStreamRequestBuilder.setCandidates(ICEcandidates);
        sendIceCandidatesInStreamRequestBuilder.setSendDirection(sendDirection);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setStreamIceCandidatesRequest(sendIceCandidatesInStreamRequestBuilder.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_SEND_ICE_CANDIDATES_IN_STREAM_RQT);
    }

    /**
     * Acknowledges a stream-started notice, echoing the channel id, stream id and stream admin
     * with the 200 code. No origin is set.
     */
    public ByteArrayOutputStream buildUserStartedStreamResponse(String channelId, String streamId, String streamAdmin) {
        UserStartedStreamResponse.Builder streamRef = UserStartedStreamResponse.newBuilder();
        streamRef.setSessionTime(SessionClock.currentTime());
        streamRef.setChannelId(channelId);
        streamRef.setStreamId(streamId);
        streamRef.setStreamAdmin(streamAdmin);
        streamRef.setReturnCode(ReturnCode.E_200_OK);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setUserStartedStreamResponse(streamRef.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_USER_STARTED_STREAM_RSP);
    }

    /**
     * Sends ICE candidates for a direct audio/video call. Unlike
     * buildSendIceCandidatesInIncomingCallRequest it sets no destination app number, so
     * AppState.destAppNumbers is not read here.
     */
    public ByteArrayOutputStream buildSendIceCandidatesInDirectAvCallRequest(String callId, List<String> ICEcandidates, SendDirection sendDirection, String destination, List<String> urls) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());
        DirectCallIceCandidatesRequest.Builder requestBuilder = DirectCallIceCandidatesRequest.newBuilder();
        requestBuilder.setSession(sessionBuilder.build());

        requestBuilder.setCallId(callId);
        requestBuilder.setCandidates(ICEcandidates);
        requestBuilder.setSendDirection(sendDirection);
        requestBuilder.setDestination(destination);
        requestBuilder.setUrls(urls);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallIceCandidatesRequest(requestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_SEND_ICE_CANDIDATES_IN_DIRECT_AV_CALL_RQT);
    }

    /**
     * Acknowledges a group block. The origin argument fills the destination field, and the local
     * number is the origin.
     */
    public ByteArrayOutputStream buildSelfBlockGroupResponse(String origin) {
        SelfBlockGroupResponse.Builder blockGroupResponse = SelfBlockGroupResponse.newBuilder();
        blockGroupResponse.setSessionTime(SessionClock.currentTime());
        blockGroupResponse.setOrigin(AppState.userNumber);
        blockGroupResponse.setDestination(origin);
        blockGroupResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSelfBlockGroupResponse(blockGroupResponse.build());

        return encodePacket(packet.build(), MessageType.E_SELF_BLOCK_GROUP_RSP);
    }

    /**
     * Asks which of the given numbers are app contacts. The count field is the list size, the
     * numbers are passed through ListIterable, and the brand pin comes from the stored setting
     * rather than an argument. An empty list sends count 0 and no numbers.
     */
    public ByteArrayOutputStream buildIsAppContactRequest(List<String> phoneCacheNumbers) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());
        IsAppContactRequest.Builder isAppContactRequest = IsAppContactRequest.newBuilder();
        isAppContactRequest.setSession(sessionBuilder.build());
        isAppContactRequest.setCount(phoneCacheNumbers.size());
        // The wrapper gives an Iterable view over the caller's list itself, not a copy. The count
        // on the line above was taken from the same list.
        Iterable<String> phoneCacheNumbers1 = new ListIterable<String>(phoneCacheNumbers);
        isAppContactRequest.setNumbers(phoneCacheNumbers1);
        isAppContactRequest.setBrandPin(LocalDatabase.getStringSetting("setings_brandpin"));
        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setIsAppContactRequest(isAppContactRequest.build());

        return encodePacket(packet.build(), MessageType.E_IS_APP_CONTACT_RQT);
    }

    /**
     * Acknowledges a join-stream offer, echoing the channel id, stream id and stream admin with
     * the 200 code. Like buildUserStartedStreamResponse, it sets no origin.
     */
    public ByteArrayOutputStream buildJoinStreamOfferResponse(String channelId, String streamId, String streamAdmin) {
        JoinStreamOfferResponse.Builder sendOfferResponse = JoinStreamOfferResponse.newBuilder();
        sendOfferResponse.setSessionTime(SessionClock.currentTime());
        sendOfferResponse.setChannelId(channelId);
        sendOfferResponse.setStreamId(streamId);
        sendOfferResponse.setStreamAdmin(streamAdmin);
        sendOfferResponse.setReturnCode(ReturnCode.E_200_OK);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setJoinStreamOfferResponse(sendOfferResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_JOIN_STREAM_OFFER_SDP_TO_USER_RSP);
    }

    /**
     * Builds the add-numbers request. Count equals the list size, and a contact-type list of the
     * same length is built alongside, so numbers and types line up by position.
     */
    public ByteArrayOutputStream buildAddNumRequest(List<String> numlist, int i) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        AddNumRequest.Builder addnum = AddNumRequest.newBuilder();
        addnum.setSession(sessionBuilder.build());
        addnum.setCount(numlist.size());
        Iterable<String> numlist1 = new ListIterable<String>(numlist);

        addnum.setNumbers(numlist1);
        List<ContactType> iterable = new ArrayList<ContactType>();
        // i selects one type for the whole batch: 0 marks every number E_PHONE_CONTACT, and any
        // other value marks every number E_CUSTOM_CONTACT. For example, three numbers with i = 2
        // give three E_CUSTOM_CONTACT entries; an empty list gives an empty type list.
        if (i == 0) {
            for (String item : numlist) {
                iterable.add(ContactType.E_PHONE_CONTACT);
            }
        } else {
            for (String item : numlist) {
                iterable.add(ContactType.E_CUSTOM_CONTACT);
            }
        }
        addnum.setContactTypes(iterable);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setAddNumRequest(addnum.build());

        return encodePacket(packet.build(), MessageType.E_ADD_NUM_RQT);
    }

    /**
     * Acknowledges a group unblock. The origin argument fills the destination and the local number
     * is the origin, mirroring buildSelfBlockGroupResponse.
     */
    public ByteArrayOutputStream buildSelfUnblockGroupResponse(String origin) {
        SelfUnblockGroupResponse.Builder unblockGroupResponse = SelfUnblockGroupResponse.newBuilder();
        unblockGroupResponse.setSessionTime(SessionClock.currentTime());
        unblockGroupResponse.setOrigin(AppState.userNumber);
        unblockGroupResponse.setDestination(origin);
        unblockGroupResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSelfUnblockGroupResponse(unblockGroupResponse.build());

        return encodePacket(packet.build(), MessageType.E_SELF_UNBLOCK_GROUP_RSP);
    }

    /**
     * The only reply in this class whose return code varies. isAllowed true gives the 200 code and
     * false gives E_409_NOTALLOWED; the origin is the local number and the channel id is echoed.
     */
    public ByteArrayOutputStream buildFriendSharedChannelInfoResponse(boolean isAllowed, String channelId) {
        FriendSharedChannelInfoResponse.Builder friendSharedChannelInfoResponse = FriendSharedChannelInfoResponse.newBuilder();
        friendSharedChannelInfoResponse.setSessionTime(SessionClock.currentTime());
        friendSharedChannelInfoResponse.setOrigin(AppState.userNumber);
        friendSharedChannelInfoResponse.setChannelId(channelId);
        friendSharedChannelInfoResponse.setReturnCode(isAllowed ? ReturnCode.E_200_OK : ReturnCode.E_409_NOTALLOWED);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setFriendSharedChannelInfoResponse(friendSharedChannelInfoResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_FRIEND_SHARED_CHANNEL_INFO_RSP);
    }

    /**
     * Acknowledges an add-admins notice for channelId. The origin argument goes to adminOrigin
     * while the origin field holds the local number, so two different numbers can appear.
     */
    public ByteArrayOutputStream buildAddAdminsToChannelResponse(String origin, String channelId) {
        AddAdminsToChannelResponse.Builder addAdminsToChannelResponse = AddAdminsToChannelResponse.newBuilder();
        addAdminsToChannelResponse.setSessionTime(SessionClock.currentTime());
        addAdminsToChannelResponse.setOrigin(AppState.userNumber);
        addAdminsToChannelResponse.setChannelId(channelId);
        addAdminsToChannelResponse.setReturnCode(ReturnCode.E_200_OK);
        addAdminsToChannelResponse.setAdminOrigin(origin);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setAddAdminsToChannelResponse(addAdminsToChannelResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_ADD_ADMINS_TO_CHANNEL_RSP);
    }

    /**
     * Acknowledges a call answer with only the time, the origin and the 200 code; no call id is
     * included.
     */
    public ByteArrayOutputStream buildCallAnswerResponse() {
        CallAnswerResponse.Builder callAnswerResponse = CallAnswerResponse.newBuilder();
        callAnswerResponse.setSessionTime(SessionClock.currentTime());
        callAnswerResponse.setOrigin(AppState.userNumber);
        callAnswerResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setCallAnswerResponse(callAnswerResponse.build());
        return encodePacket(packet.build(), MessageType.E_CALL_ANSWER_RSP);
    }

    /**
     * Reports that the user stopped viewing the stream identified by channelId and streamId,
     * framed as a StreamPacket.
     */
    public ByteArrayOutputStream buildUserStreamStopViewingRequest(String channelId, String streamId) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        UserStreamStopViewingRequest.Builder userStreamStopViewingRequest = UserStreamStopViewingRequest.newBuilder();
        userStreamStopViewingRequest.setSession(sessionBuilder.build());
        userStreamStopViewingRequest.setChannelId(channelId);
        userStreamStopViewingRequest.setStreamId(streamId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setUserStreamStopViewingRequest(userStreamStopViewingRequest.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_USER_STREAM_STOP_VIEWING_RQT);
    }

    /**
     * Acknowledges a call info sync for callId with the 200 code and the local number as origin.
     */
    public ByteArrayOutputStream buildCallInfoSyncResponse(String callId) {
        CallInfoSyncResponse.Builder callInfoSyncResponse = CallInfoSyncResponse.newBuilder();
        callInfoSyncResponse.setSessionTime(SessionClock.currentTime());
        callInfoSyncResponse.setReturnCode(ReturnCode.E_200_OK);
        callInfoSyncResponse.setOrigin(AppState.userNumber);
        callInfoSyncResponse.setCallId(callId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setCallInfoSyncResponse(callInfoSyncResponse.build());
        return encodePacket(packet.build(), MessageType.E_CALL_INFO_SYNC_RSP);
    }

    /**
     * Acknowledges a shared-stream notice, echoing the channel and stream ids with the 200 code
     * and the local number as origin.
     */
    public ByteArrayOutputStream buildUserSharedStreamResponse(String channelId, String streamId) {
        UserSharedStreamResponse.Builder userSharedStreamResponse = UserSharedStreamResponse.newBuilder();
        userSharedStreamResponse.setSessionTime(SessionClock.currentTime());
        userSharedStreamResponse.setOrigin(AppState.userNumber);
        userSharedStreamResponse.setReturnCode(ReturnCode.E_200_OK);
        userSharedStreamResponse.setChannelId(channelId);
        userSharedStreamResponse.setStreamId(streamId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setUserSharedStreamResponse(userSharedStreamResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_USER_SHARED_STREAM_RSP);
    }

    /**
     * Acknowledges incoming-call ICE candidates. Its session time is the caller's sessionStartTime
     * rather than a fresh clock reading, which sets it apart from most replies here.
     */
    public ByteArrayOutputStream buildSendIceCandidatesInIncomingCallResponse(String callId, long sessionStartTime) {
        IncomingCallIceCandidatesResponse.Builder sendIceCandidatesInIncomingCallResponse = IncomingCallIceCandidatesResponse.newBuilder();
        sendIceCandidatesInIncomingCallResponse.setSessionTime(sessionStartTime);
        sendIceCandidatesInIncomingCallResponse.setOrigin(AppState.userNumber);
        sendIceCandidatesInIncomingCallResponse.setCallId(callId);
        sendIceCandidatesInIncomingCallResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setIncomingCallIceCandidatesResponse(sendIceCandidatesInIncomingCallResponse.build());
        AppState.logger.info("sending sendIceCandidatesInIncomingCallRes");

        return encodePacket(packet.build(), MessageType.E_SEND_ICE_CANDIDATES_IN_INCOMING_CALL_RSP);
    }


    /**
     * Acknowledges being added to groupId with the 200 code and the local number as origin.
     */
    public ByteArrayOutputStream buildUserAddedToGroupResponse(String groupId) {
        UserAddedToGroupResponse.Builder userAddedToGroupResponse = UserAddedToGroupResponse.newBuilder();
        userAddedToGroupResponse.setSessionTime(SessionClock.currentTime());
        userAddedToGroupResponse.setOrigin(AppState.userNumber);
        userAddedToGroupResponse.setGroupId(groupId);
        userAddedToGroupResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setUserAddedToGroupResponse(userAddedToGroupResponse.build());

        return encodePacket(packet.build(), MessageType.E_USER_ADDED_TO_GROUP_RSP);
    }

    /**
     * Acknowledges a media on/off change in a direct call. The destination, media type, call
     * session id and muted flag are copied as given under a fresh Session.
     */
    public ByteArrayOutputStream buildDirectAvCallMediaOnOffAckRequest(String to, CallMediaType type, String callSessionId, boolean isMuted) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        MediaOnOffAckRequest.Builder directAvCallMuteUnmuteAckRequest = MediaOnOffAckRequest.newBuilder();
        directAvCallMuteUnmuteAckRequest.setSession(sessionBuilder.build());
        directAvCallMuteUnmuteAckRequest.setDestination(to);
        directAvCallMuteUnmuteAckRequest.setMediaType(type);
        directAvCallMuteUnmuteAckRequest.setCallSessionId(callSessionId);
        directAvCallMuteUnmuteAckRequest.setMuted(isMuted);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setMediaOnOffAckRequest(directAvCallMuteUnmuteAckRequest.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_ACK_RQT);
    }

    /**
     * Acknowledges removal from groupId with the 200 code and the local number as origin.
     */
    public ByteArrayOutputStream buildUserDeletedFromGroupResponse(String groupId) {
        UserDeletedFromGroupResponse.Builder userDeletedFromGroupResponse = UserDeletedFromGroupResponse.newBuilder();
        userDeletedFromGroupResponse.setSessionTime(SessionClock.currentTime());
        userDeletedFromGroupResponse.setOrigin(AppState.userNumber);
        userDeletedFromGroupResponse.setGroupId(groupId);
        userDeletedFromGroupResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setUserDeletedFromGroupResponse(userDeletedFromGroupResponse.build());

        return encodePacket(packet.build(), MessageType.E_USER_DELETED_TO_GROUP_RSP);
    }

    /**
     * Builds the direct call end request. The parameter named to is written as the call id,
     * destination and destAppNumber come from the arguments, and the disconnect reason integer is
     * passed through unchecked.
     */
    public ByteArrayOutputStream buildDirectAudioVideoCallEndRequest(String to, CallType type, String destination, long callAlertTime, int disconnectReason, String destAppNumber) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        DirectCallEndRequest.Builder audioVideoCallStopRequest = DirectCallEndRequest.newBuilder();
        audioVideoCallStopRequest.setSession(sessionBuilder.build());
        audioVideoCallStopRequest.setCallId(to);
        audioVideoCallStopRequest.setCallType(type);
        audioVideoCallStopRequest.setDestination(destination);
        audioVideoCallStopRequest.setCallAlertTime(callAlertTime);
        audioVideoCallStopRequest.setDisconnectReason(disconnectReason);
        audioVideoCallStopRequest.setDestAppNumber(destAppNumber);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallEndRequest(audioVideoCallStopRequest.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AUDIO_VIDEO_CALL_END_RQT);
    }

    /**
     * Acknowledges the deletion of groupId with the 200 code.
     */
    public ByteArrayOutputStream buildGroupDeletedResponse(String groupId) {
        GroupDeletedResponse.Builder groupDeletedResponse = GroupDeletedResponse.newBuilder();
        groupDeletedResponse.setSessionTime(SessionClock.currentTime());
        groupDeletedResponse.setOrigin(AppState.userNumber);
        groupDeletedResponse.setGroupId(groupId);
        groupDeletedResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGroupDeletedResponse(groupDeletedResponse.build());

        return encodePacket(packet.build(), MessageType.E_GROUP_DELETED_TO_GROUP_RSP);
    }

    /**
     * Builds the direct call answer request. As in buildDirectAudioVideoCallEndRequest, the to
     * parameter fills the call id, and the destination, origin, alert time and speaker flag are
     * copied. The two log lines record the destination and the alert time.
     */
    public ByteArrayOutputStream buildDirectAudioVideoCallAnswerRequest(String to, CallType type, String destination, String origin, long callAlertTime, boolean isSpeaker) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        DirectCallAnswerRequest.Builder audioVideoCallAnswerRequest = DirectCallAnswerRequest.newBuilder();
        audioVideoCallAnswerRequest.setSession(sessionBuilder.build());
        audioVideoCallAnswerRequest.setCallId(to);
        audioVideoCallAnswerRequest.setCallType(type);
        audioVideoCallAnswerRequest.setDestination(destination);
        audioVideoCallAnswerRequest.setOrigin(origin);
        audioVideoCallAnswerRequest.setCallAlertTime(callAlertTime);
        audioVideoCallAnswerRequest.setSpeaker(isSpeaker);
        AppState.logger.info("answertime CallId:" + destination);
        AppState.logger.info("answertime:" + callAlertTime);
        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallAnswerRequest(audioVideoCallAnswerRequest.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RQT);
    }

    /**
     * Acknowledges an exit from a group. The chatId argument is written as the group id.
     */
    public ByteArrayOutputStream buildUserExitedGroupResponse(String chatId) {
        UserExitedGroupResponse.Builder userExitedGroupResponse = UserExitedGroupResponse.newBuilder();
        userExitedGroupResponse.setSessionTime(SessionClock.currentTime());
        userExitedGroupResponse.setOrigin(AppState.userNumber);
        userExitedGroupResponse.setGroupId(chatId);
        userExitedGroupResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setUserExitedGroupResponse(userExitedGroupResponse.build());

        return encodePacket(packet.build(), MessageType.E_USER_EXITED_TO_GROUP_RSP);
    }

    /**
     * Sends callId and originDeviceCallId together in the set-recording-file-name request, both
     * copied as given.
     */
    public ByteArrayOutputStream buildSetCallRecordingFileNameRequest(String callId, String originDeviceCallId) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        SetCallRecordingFileNameRequest.Builder setCallRecordingFileNameRequestBuilder = SetCallRecordingFileNameRequest.newBuilder();
        setCallRecordingFileNameRequestBuilder.setSession(sessionBuilder.build());
        setCallRecordingFileNameRequestBuilder.setCallId(callId);
        setCallRecordingFileNameRequestBuilder.setOriginDeviceCallId(originDeviceCallId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSetCallRecordingFileNameRequest(setCallRecordingFileNameRequestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_SET_CALL_RECORDING_FILE_NAME_RQT);
    }

    /**
     * Requests the details of one group. The chatId argument fills the group id.
     */
    public ByteArrayOutputStream buildPullMyGroupDetailsRequest(String chatId) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        PullMyGroupDetailsRequest.Builder pullMyGroupDetailsRequestBuilder = PullMyGroupDetailsRequest.newBuilder();
        pullMyGroupDetailsRequestBuilder.setSession(sessionBuilder.build());
        pullMyGroupDetailsRequestBuilder.setGroupId(chatId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setPullMyGroupDetailsRequest(pullMyGroupDetailsRequestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_PULL_MY_GROUP_DETAILS_RQT);
    }

    /**
     * Reports a one-to-one chat as read. As in the other read and delivery requests, the Session
     * time is the current clock while sessionTime is the caller's sessionStartTime.
     */
    public ByteArrayOutputStream buildChatReadRequest(String chatId, String origin, long sessionStartTime) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        ChatReadRequest.Builder userChatReadRequest = ChatReadRequest.newBuilder();
        userChatReadRequest.setSession(sessionBuilder.build());
        userChatReadRequest.setChatId(chatId);
        userChatReadRequest.setOrigin(origin);
        userChatReadRequest.setSessionTime(sessionStartTime);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setChatReadRequest(userChatReadRequest.build());

        return encodePacket(packet.build(), MessageType.E_CHAT_READ_RQT);
    }

    /**
     * Acknowledges an admin-added notice for groupId with the 200 code.
     */
    public ByteArrayOutputStream buildAdminAddedToGroupResponse(String groupId) {
        AdminAddedToGroupResponse.Builder adminAddedToGroupResponse = AdminAddedToGroupResponse.newBuilder();
        adminAddedToGroupResponse.setSessionTime(SessionClock.currentTime());
        adminAddedToGroupResponse.setOrigin(AppState.userNumber);
        adminAddedToGroupResponse.setReturnCode(ReturnCode.E_200_OK);
        adminAddedToGroupResponse.setGroupId(groupId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setAdminAddedToGroupResponse(adminAddedToGroupResponse.build());

        return encodePacket(packet.build(), MessageType.E_ADMIN_ADDED_TO_GROUP_RSP);
    }

    /**
     * Looks up a channel by name, framed as a StreamPacket.
     */
    public ByteArrayOutputStream buildGetChannelInfoRequest(String channelName) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        GetChannelInfoRequest.Builder getChannelRequestBuilder = GetChannelInfoRequest.newBuilder();
        getChannelRequestBuilder.setSession(sessionBuilder.build());
        getChannelRequestBuilder.setChannelName(channelName);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setGetChannelInfoRequest(getChannelRequestBuilder.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_GET_CHANNEL_INFO_RQT);
    }

    /**
     * Group counterpart of buildChatDeliveryRequest. The count is fixed at 1 and the origin comes
     * from the from argument, with the group id and chat id added.
     */
    public ByteArrayOutputStream buildGroupChatDeliveryRequest(String groupId, String from, long sessionStartTime, String chatId) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        GroupChatDeliveryRequest.Builder groupChatQueryDeliverRequest = GroupChatDeliveryRequest.newBuilder();
        groupChatQueryDeliverRequest.setSession(sessionBuilder.build());
        groupChatQueryDeliverRequest.setGroupId(groupId);
        groupChatQueryDeliverRequest.setOrigin(from);
        groupChatQueryDeliverRequest.setSessionTime(sessionStartTime);
        groupChatQueryDeliverRequest.setCount(1);
        groupChatQueryDeliverRequest.setChatId(chatId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGroupChatDeliveryRequest(groupChatQueryDeliverRequest.build());

        return encodePacket(packet.build(), MessageType.E_GROUP_CHAT_DELIVERY_RQT);
    }

    /**
     * Acknowledges an admin-removed notice for groupId with the 200 code.
     */
    public ByteArrayOutputStream buildAdminDeletedFromGroupResponse(String groupId) {
        AdminDeletedFromGroupResponse.Builder adminDeleteFromGroupResponseBuilder = AdminDeletedFromGroupResponse.newBuilder();
        adminDeleteFromGroupResponseBuilder.setSessionTime(SessionClock.currentTime());
        adminDeleteFromGroupResponseBuilder.setOrigin(AppState.userNumber);
        adminDeleteFromGroupResponseBuilder.setReturnCode(ReturnCode.E_200_OK);
        adminDeleteFromGroupResponseBuilder.setGroupId(groupId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);

        packet.setAdminDeletedFromGroupResponse(adminDeleteFromGroupResponseBuilder.build());

        return encodePacket(packet.build(), MessageType.E_ADMIN_DELETED_TO_GROUP_RSP);
    }

    /**
     * Acknowledges an admins-added notice on the stream side. The origin argument fills the
     * destination, and no channel id is set.
     */
    public ByteArrayOutputStream buildAdminsAddedToChannelResponse(String origin) {
        AdminsAddedToChannelResponse.Builder addAdminsToChannelResponse = AdminsAddedToChannelResponse.newBuilder();
        addAdminsToChannelResponse.setSessionTime(SessionClock.currentTime());
        addAdminsToChannelResponse.setOrigin(AppState.userNumber);
        addAdminsToChannelResponse.setReturnCode(ReturnCode.E_200_OK);
        addAdminsToChannelResponse.setDestination(origin);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setAdminsAddedToChannelResponse(addAdminsToChannelResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_ADMINS_ADDED_TO_CHANNEL_RSP);
    }

    /**
     * Group counterpart of buildChatRequest. It fills the same fields, uses the same shared
     * sequence counter and saves locally before encoding. It differs by wrapping the message as a
     * GroupChatRequest and logging when no file is attached.
     */
    public ByteArrayOutputStream buildGroupChatRequest(String to, String from, String chatId, long sessionStartTime, ChatItemType chatEntryBuilderItemType, String path, String chatMessage,
                                                       String fileName, String mimeType) {

        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        GroupChatRequest.Builder chatEntryBuilder = GroupChatRequest.newBuilder();
        chatEntryBuilder.setSession(sessionBuilder.build());
        chatEntryBuilder.setFrom(from);
        chatEntryBuilder.setTo(to);
        // Shares ChatSequence.counter with buildChatRequest, so one-to-one and group messages
        // interleave in one numbering.
        chatEntryBuilder.setSequence(ChatSequence.counter++);
        chatEntryBuilder.setSessionTime(sessionStartTime);
        chatEntryBuilder.setItemType(chatEntryBuilderItemType);
        //set content string length
        chatEntryBuilder.setContentLength(chatId.length());
        // The content is chatId, and its length, set just above, is the char count of chatId.
        chatEntryBuilder.setContent(chatId);
        chatEntryBuilder.setPartCount(1);
        chatEntryBuilder.setMessage(chatMessage);
        chatEntryBuilder.setFileName(fileName);
        chatEntryBuilder.setMimeType(mimeType);

        // For a non-empty path, the size is read from the file at build time, is 0 for a missing
        // file, and is narrowed to an int. For an empty path, no size field is set and a log line
        // is written.
        if (!path.equals("")) {
            File file = new File(path);
            long length = file.length();
            AppState.logger.info("filelength:" + length);
            chatEntryBuilder.setFileSize((int) length);
        } else {
            AppState.logger.info("filelength not a file transfer");
        }

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGroupChatRequest(chatEntryBuilder.build());
        // Saved before encoding, as in buildChatRequest, but with different saveChat arguments.
        // The sixth argument is 1 instead of 0, and the local number and from fill the two
        // positions after the from argument's slot, where the one-to-one call passes from and an
        // empty string.
        LocalDatabase.saveChat(to, chatId, sessionStartTime, 0, 1, 1, AppState.userNumber, from, chatEntryBuilderItemType.ordinal(), path, "", "", mimeType, 0L, false);

        return encodePacket(packet.build(), MessageType.E_GROUP_CHAT_RQT);
    }

    /**
     * Acknowledges a group info update for groupId with the 200 code.
     */
    public ByteArrayOutputStream buildUpdatedInfoToGroupResponse(String groupId) {
        UpdatedGroupInfoResponse.Builder updateInfoToGroupResponse = UpdatedGroupInfoResponse.newBuilder();
        updateInfoToGroupResponse.setSessionTime(SessionClock.currentTime());
        updateInfoToGroupResponse.setOrigin(AppState.userNumber);
        updateInfoToGroupResponse.setGroupId(groupId);
        updateInfoToGroupResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setUpdatedGroupInfoResponse(updateInfoToGroupResponse.build());

        return encodePacket(packet.build(), MessageType.E_UPDATED_INFO_TO_GROUP_RSP);
    }

    /**
     * Acknowledges an admins-removed notice for channelId with the 200 code.
     */
    public ByteArrayOutputStream buildAdminsDeletedFromChannelResponse(String channelId) {
        AdminsDeletedFromChannelResponse.Builder adminsDeletedFromChannelResponse = AdminsDeletedFromChannelResponse.newBuilder();
        adminsDeletedFromChannelResponse.setSessionTime(SessionClock.currentTime());
        adminsDeletedFromChannelResponse.setOrigin(AppState.userNumber);
        adminsDeletedFromChannelResponse.setReturnCode(ReturnCode.E_200_OK);
        adminsDeletedFromChannelResponse.setChannelId(channelId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setAdminsDeletedFromChannelResponse(adminsDeletedFromChannelResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_ADMINS_DELETED_TO_CHANNEL_RSP);
    }

    /**
     * Builds the channel update request. The channel id, password, destination user name, channel
     * type and message are copied as given into a StreamPacket.
     */
    public ByteArrayOutputStream buildUpdateChannelInfoRequest(String channelId, String passwd, String destUserName, ChannelType channelType, String message) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        UpdateChannelInfoRequest.Builder updateChannelRequestBuilder = UpdateChannelInfoRequest.newBuilder();
        updateChannelRequestBuilder.setSession(sessionBuilder.build());
        updateChannelRequestBuilder.setChannelId(channelId);
        updateChannelRequestBuilder.setPassword(passwd);
        updateChannelRequestBuilder.setDestUserName(destUserName);
        updateChannelRequestBuilder.setChannelType(channelType);
        updateChannelRequestBuilder.setMessage(message);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setUpdateChannelInfoRequest(updateChannelRequestBuilder.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_UPDATE_CHANNEL_INFO_RQT);
    }

    /**
     * Acknowledges an admin's exit from channelId with the 200 code.
     */
    public ByteArrayOutputStream buildAdminExitedFromChannelResponse(String channelId) {
        AdminExitedChannelResponse.Builder adminExitFromChannel = AdminExitedChannelResponse.newBuilder();
        adminExitFromChannel.setSessionTime(SessionClock.currentTime());
        adminExitFromChannel.setOrigin(AppState.userNumber);
        adminExitFromChannel.setReturnCode(ReturnCode.E_200_OK);
        adminExitFromChannel.setChannelId(channelId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setAdminExitedChannelResponse(adminExitFromChannel.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_ADMIN_EXITED_FROM_CHANNEL_RSP);
    }

    /**
     * Builds the group info update. The description argument fills the group name field and
     * null_str fills the extra field; destination and type are copied as given.
     */
    public ByteArrayOutputStream buildUpdateGroupInfoRequest(String destination, String description, String null_str, String type) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        UpdateGroupInfoRequest.Builder updateGroupInfoRequestBuilder = UpdateGroupInfoRequest.newBuilder();
        updateGroupInfoRequestBuilder.setSession(sessionBuilder.build());
        updateGroupInfoRequestBuilder.setDestination(destination);
        updateGroupInfoRequestBuilder.setGroupName(description);//groupname
        updateGroupInfoRequestBuilder.setExtra(null_str);
        updateGroupInfoRequestBuilder.setType(type);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setUpdateGroupInfoRequest(updateGroupInfoRequestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_UPDATE_GROUP_INFO_RQT);
    }

    /**
     * Acknowledges the deletion of channelId with the 200 code.
     */
    public ByteArrayOutputStream buildChannelDeletedResponse(String channelId) {
        ChannelDeletedResponse.Builder channelDeletedResponse = ChannelDeletedResponse.newBuilder();
        channelDeletedResponse.setSessionTime(SessionClock.currentTime());
        channelDeletedResponse.setOrigin(AppState.userNumber);
        channelDeletedResponse.setReturnCode(ReturnCode.E_200_OK);
        channelDeletedResponse.setChannelId(channelId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setChannelDeletedResponse(channelDeletedResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_CHANNEL_DELETED_TO_USER_RSP);
    }

    /**
     * Sends ICE candidates for a call identified only by callId. Unlike the direct and incoming
     * variants, it carries no destination, urls or app number.
     */
    public ByteArrayOutputStream buildSendIceCandidatesInCallRequest(String callId, List<String> ICEcandidates, SendDirection sendDirection) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        CallIceCandidatesRequest.Builder requestBuilder = CallIceCandidatesRequest.newBuilder();
        requestBuilder.setSession(sessionBuilder.build());

        requestBuilder.setCallId(callId);
        requestBuilder.setCandidates(ICEcandidates);
        requestBuilder.setSendDirection(sendDirection);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setCallIceCandidatesRequest(requestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_SEND_ICE_CANDIDATES_IN_CALL_RQT);
    }

    /**
     * Asks for the viewer count of the stream on channelId.
     */
    public ByteArrayOutputStream buildGetStreamViewersCountRequest(String channelId) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        GetStreamViewersCountRequest.Builder getStreamViewerCountRequestbuilder = GetStreamViewersCountRequest.newBuilder();
        getStreamViewerCountRequestbuilder.setSession(sessionBuilder.build());
        getStreamViewerCountRequestbuilder.setChannelId(channelId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setGetStreamViewersCountRequest(getStreamViewerCountRequestbuilder.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_GET_STREAM_VIEWERS_COUNT_RQT);
    }

    /**
     * Acknowledges a call end with only the time, the 200 code and the origin; there is no call
     * id.
     */
    public ByteArrayOutputStream buildCallEndedResponse() {
        CallEndedResponse.Builder callEndedResponse = CallEndedResponse.newBuilder();
        callEndedResponse.setSessionTime(SessionClock.currentTime());
        callEndedResponse.setReturnCode(ReturnCode.E_200_OK);
        callEndedResponse.setOrigin(AppState.userNumber);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setCallEndedResponse(callEndedResponse.build());
        return encodePacket(packet.build(), MessageType.E_CALL_ENDED_RSP);
    }

    /**
     * Acknowledges a viewer-count notice for streamId. No origin is set.
     */
    public ByteArrayOutputStream buildSendStreamViewersCountNotificationResponse(String streamId) {
        StreamViewersCountNotificationResponse.Builder streamViewerCountNotificationResponse = StreamViewersCountNotificationResponse.newBuilder();
        streamViewerCountNotificationResponse.setSessionTime(SessionClock.currentTime());
        streamViewerCountNotificationResponse.setStreamId(streamId);
        streamViewerCountNotificationResponse.setReturnCode(ReturnCode.E_200_OK);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setStreamViewersCountNotificationResponse(streamViewerCountNotificationResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_SEND_STREAM_VIEWERS_COUNT_NOTIFICATION_RSP);
    }

    /**
     * Acknowledges an incoming call answer for callId with the 200 code.
     */
    public ByteArrayOutputStream buildIncomingCallAnswerResponse(String callId) {
        IncomingCallAnswerResponse.Builder incomingCallAnswerResponse = IncomingCallAnswerResponse.newBuilder();
        incomingCallAnswerResponse.setSessionTime(SessionClock.currentTime());
        incomingCallAnswerResponse.setReturnCode(ReturnCode.E_200_OK);
        incomingCallAnswerResponse.setOrigin(AppState.userNumber);
        incomingCallAnswerResponse.setCallId(callId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setIncomingCallAnswerResponse(incomingCallAnswerResponse.build());

        return encodePacket(packet.build(), MessageType.E_INCOMING_CALL_ANSWER_RSP);
    }

    /**
     * Asks to start viewing the stream on channelId. No stream id is sent, unlike the stop-viewing
     * request.
     */
    public ByteArrayOutputStream buildUserStreamStartViewingRequest(String channelId) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        UserStreamStartViewingRequest.Builder userStreamStartViewingRequest = UserStreamStartViewingRequest.newBuilder();
        userStreamStartViewingRequest.setSession(sessionBuilder.build());
        userStreamStartViewingRequest.setChannelId(channelId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setUserStreamStartViewingRequest(userStreamStartViewingRequest.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_USER_STREAM_START_VIEWING_RQT);
    }

    /**
     * Acknowledges direct-call ICE candidates. Like the incoming-call variant, its session time is
     * the caller's sessionStartTime.
     */
    public ByteArrayOutputStream buildSendIceCandidatesInDirectAvCallResponse(String callId, long sessionStartTime) {
        DirectCallIceCandidatesResponse.Builder sendIceCandidatesInDirectAvCallResponse = DirectCallIceCandidatesResponse.newBuilder();
        sendIceCandidatesInDirectAvCallResponse.setSessionTime(sessionStartTime);
        sendIceCandidatesInDirectAvCallResponse.setOrigin(AppState.userNumber);
        sendIceCandidatesInDirectAvCallResponse.setCallId(callId);
        sendIceCandidatesInDirectAvCallResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallIceCandidatesResponse(sendIceCandidatesInDirectAvCallResponse.build());

        return encodePacket(packet.build(), MessageType.E_SEND_ICE_CANDIDATES_IN_DIRECT_AV_CALL_RSP);
    }

    /**
     * Acknowledges a start-viewing status for streamId. It is the only reply here that also
     * carries the fixed client name.
     */
    public ByteArrayOutputStream buildStreamStartViewingStatusResponse(String streamId) {
        StreamStartViewingStatusResponse.Builder streamInfoResponse = StreamStartViewingStatusResponse.newBuilder();
        streamInfoResponse.setSessionTime(SessionClock.currentTime());
        streamInfoResponse.setOrigin(AppState.userNumber);
        streamInfoResponse.setStreamId(streamId);
        streamInfoResponse.setClientName("iamlive-Android");
        streamInfoResponse.setReturnCode(ReturnCode.E_200_OK);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setStreamStartViewingStatusResponse(streamInfoResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_STREAM_START_VIEWING_STATUS_RSP);
    }

    /**
     * Acknowledges a hold or unhold in a direct call. The isSpeaker argument fills the onHold
     * flag, and the destination, call type and call session id are copied as given.
     */
    public ByteArrayOutputStream buildDirectAvCallHoldUnholdAckRequest(String to, CallType type, String callSessionId, boolean isSpeaker) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        HoldUnholdAckRequest.Builder directAvCallHoldUnholdAckRequest = HoldUnholdAckRequest.newBuilder();
        directAvCallHoldUnholdAckRequest.setSession(sessionBuilder.build());
        directAvCallHoldUnholdAckRequest.setDestination(to);
        directAvCallHoldUnholdAckRequest.setCallType(type);
        directAvCallHoldUnholdAckRequest.setCallSessionId(callSessionId);
        directAvCallHoldUnholdAckRequest.setOnHold(isSpeaker);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setHoldUnholdAckRequest(directAvCallHoldUnholdAckRequest.build());
        return encodePacket(packet.build(), MessageType.E_DIRECT_AV_CALL_HOLD_UNHOLD_ACK_RQT);
    }

    /**
     * Asks for stream information on channelId.
     */
    public ByteArrayOutputStream buildGetStreamInfoRequest(String channelId) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        GetStreamInfoRequest.Builder getStreamInfoRequestbuilder = GetStreamInfoRequest.newBuilder();
        getStreamInfoRequestbuilder.setSession(sessionBuilder.build());
        getStreamInfoRequestbuilder.setChannelId(channelId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setGetStreamInfoRequest(getStreamInfoRequestbuilder.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_GET_STREAM_INFO_RQT);
    }

    /**
     * Acknowledges a received one-to-one chat with chatId, the 200 code and the local number as
     * origin.
     */
    public ByteArrayOutputStream buildChatResponse(String emitter, String chatId) {
        ChatResponse.Builder userChatResBuilder = ChatResponse.newBuilder();
        userChatResBuilder.setSessionTime(SessionClock.currentTime());
        userChatResBuilder.setOrigin(AppState.userNumber);
        userChatResBuilder.setChatId(chatId);
        userChatResBuilder.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setChatResponse(userChatResBuilder.build());

        return encodePacket(packet.build(), MessageType.E_CHAT_RSP);
    }

    /**
     * Acknowledges a stream answer SDP for streamId with the 200 code.
     */
    public ByteArrayOutputStream buildStreamAnswerSdpResponse(String streamId) {
        StreamAnswerSdpResponse.Builder streamAnswerResponse = StreamAnswerSdpResponse.newBuilder();
        streamAnswerResponse.setSessionTime(SessionClock.currentTime());
        streamAnswerResponse.setOrigin(AppState.userNumber);
        streamAnswerResponse.setStreamId(streamId);
        streamAnswerResponse.setReturnCode(ReturnCode.E_200_OK);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setStreamAnswerSdpResponse(streamAnswerResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_STREAM_ANSWER_SDP_TO_USER_RSP);
    }

    /**
     * Sets the user's profile. The name, picture and status go into a UserProfile nested in the
     * request, and the user number is logged before the Session is built.
     */
    public ByteArrayOutputStream buildSetProfileRequest(String userName, String profilePicture, String status) {
        Session.Builder sessionBuilder = Session.newBuilder();

        AppState.logger.info("set profile test:" + AppState.userNumber);
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        SetProfileRequest.Builder profileRequest = SetProfileRequest.newBuilder();
        profileRequest.setSession(sessionBuilder.build());
        UserProfile.Builder appInfo = UserProfile.newBuilder();
        appInfo.setUserName(userName);
        appInfo.setProfilePicture(profilePicture);
        appInfo.setStatus(status);
        // The UserProfile builder itself is passed, not a built UserProfile; this compiles only
        // because the request builder has a setter that takes the builder form.
        profileRequest.setProfile(appInfo);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSetProfileRequest(profileRequest.build());

        return encodePacket(packet.build(), MessageType.E_SET_PROFILE_RQT);
    }

    /**
     * Emits a stream ICE candidates response with the 200 code. It places the channelId argument
     * in the stream id field and tags the message E_SEND_ICE_CANDIDATES_IN_STREAM_RSP.
     */
    public ByteArrayOutputStream buildChannelInfoSyncResponse(String channelId) {
        StreamIceCandidatesResponse.Builder channelInfoSyncResponse = StreamIceCandidatesResponse.newBuilder();
        channelInfoSyncResponse.setSessionTime(SessionClock.currentTime());
        channelInfoSyncResponse.setOrigin(AppState.userNumber);
        channelInfoSyncResponse.setReturnCode(ReturnCode.E_200_OK);
        channelInfoSyncResponse.setStreamId(channelId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setStreamIceCandidatesResponse(channelInfoSyncResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_SEND_ICE_CANDIDATES_IN_STREAM_RSP);
    }

    /**
     * Acknowledges a call-session-in-progress notice with the time, the origin and the 200 code.
     */
    public ByteArrayOutputStream buildCallSessionInProgressResponse() {
        CallSessionInProgressResponse.Builder callSessionInProgressResponse = CallSessionInProgressResponse.newBuilder();
        callSessionInProgressResponse.setSessionTime(SessionClock.currentTime());
        callSessionInProgressResponse.setOrigin(AppState.userNumber);
        callSessionInProgressResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setCallSessionInProgressResponse(callSessionInProgressResponse.build());
        return encodePacket(packet.build(), MessageType.E_CALL_SESSION_IN_PROGRESS_SDP_RSP);
    }

    /**
     * Acknowledges a chat sent in stream streamId with the 200 code.
     */
    public ByteArrayOutputStream buildSendChatInStreamResponse(String streamId) {
        SendChatInStreamResponse.Builder sendChatInStreamResponse = SendChatInStreamResponse.newBuilder();
        sendChatInStreamResponse.setSessionTime(SessionClock.currentTime());
        sendChatInStreamResponse.setReturnCode(ReturnCode.E_200_OK);
        sendChatInStreamResponse.setOrigin(AppState.userNumber);
        sendChatInStreamResponse.setStreamId(streamId);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setSendChatInStreamResponse(sendChatInStreamResponse.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_SEND_CHAT_IN_STREAM_RSP);
    }

    /**
     * Acknowledges an incoming call end for callId with the 200 code.
     */
    public ByteArrayOutputStream buildIncomingCallEndedResponse(String callId) {
        IncomingCallEndedResponse.Builder incomingCallEndResponse = IncomingCallEndedResponse.newBuilder();
        incomingCallEndResponse.setSessionTime(SessionClock.currentTime());
        incomingCallEndResponse.setReturnCode(ReturnCode.E_200_OK);
        incomingCallEndResponse.setOrigin(AppState.userNumber);
        incomingCallEndResponse.setCallId(callId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setIncomingCallEndedResponse(incomingCallEndResponse.build());
        return encodePacket(packet.build(), MessageType.E_INCOMING_CALL_ENDED_RSP);
    }

    /**
     * Acknowledges a direct-call hold or unhold for callId with the 200 code.
     */
    public ByteArrayOutputStream buildDirectAvCallHoldUnholdResponse(String callId) {
        HoldUnholdResponse.Builder directAvCallHoldUnholdResponseBuilder = HoldUnholdResponse.newBuilder();
        directAvCallHoldUnholdResponseBuilder.setSessionTime(SessionClock.currentTime());
        directAvCallHoldUnholdResponseBuilder.setReturnCode(ReturnCode.E_200_OK);
        directAvCallHoldUnholdResponseBuilder.setOrigin(AppState.userNumber);
        directAvCallHoldUnholdResponseBuilder.setCallId(callId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setHoldUnholdResponse(directAvCallHoldUnholdResponseBuilder.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AV_CALL_HOLD_UNHOLD_RSP);
    }

    /**
     * Asks to stop the stream on channelId. The caller's sessionStartTime goes into the start time
     * field, while the Session uses the current clock.
     */
    public ByteArrayOutputStream buildUserStreamStopRequest(String channelId, long sessionStartTime) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        UserStreamStopRequest.Builder userStreamStopRequest = UserStreamStopRequest.newBuilder();
        userStreamStopRequest.setSession(sessionBuilder.build());
        userStreamStopRequest.setChannelId(channelId);
        userStreamStopRequest.setStartTime(sessionStartTime);

        StreamPacket.Builder cacheMessage = StreamPacket.newBuilder();
        cacheMessage.setVersion(1);
        cacheMessage.setUserStreamStopRequest(userStreamStopRequest.build());

        return encodeStreamPacket(cacheMessage.build(), StreamMessageType.E_USER_STREAM_STOP_RQT);
    }

    /**
     * Acknowledges a hold/unhold ack for callId with the 200 code.
     */
    public ByteArrayOutputStream buildDirectAvCallHoldUnholdAckResponse(String callId) {
        HoldUnholdAckResponse.Builder directAvCallHoldUnholdAckResponseBuilder = HoldUnholdAckResponse.newBuilder();
        directAvCallHoldUnholdAckResponseBuilder.setSessionTime(SessionClock.currentTime());
        directAvCallHoldUnholdAckResponseBuilder.setReturnCode(ReturnCode.E_200_OK);
        directAvCallHoldUnholdAckResponseBuilder.setOrigin(AppState.userNumber);
        directAvCallHoldUnholdAckResponseBuilder.setCallId(callId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setHoldUnholdAckResponse(directAvCallHoldUnholdAckResponseBuilder.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AV_CALL_HOLD_UNHOLD_ACK_RSP);
    }

    /**
     * Acknowledges a one-to-one read notice with chatId. It is the non-self counterpart of
     * buildSelfChatReadResponse.
     */
    public ByteArrayOutputStream buildChatReadResponse(String to, String chatId) {
        ChatReadResponse.Builder userChatReadRespBuilder = ChatReadResponse.newBuilder();
        userChatReadRespBuilder.setSessionTime(SessionClock.currentTime());
        userChatReadRespBuilder.setOrigin(AppState.userNumber);
        userChatReadRespBuilder.setChatId(chatId);
        userChatReadRespBuilder.setReturnCode(ReturnCode.E_200_OK);


        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setChatReadResponse(userChatReadRespBuilder.build());

        return encodePacket(packet.build(), MessageType.E_CHAT_READ_RSP);
    }

    /**
     * Acknowledges a direct-call media on/off change for callId with the 200 code.
     */
    public ByteArrayOutputStream buildDirectAvCallMediaOnOffResponse(String callId) {
        MediaOnOffResponse.Builder mediaOnOffResponse = MediaOnOffResponse.newBuilder();
        mediaOnOffResponse.setSessionTime(SessionClock.currentTime());
        mediaOnOffResponse.setReturnCode(ReturnCode.E_200_OK);
        mediaOnOffResponse.setOrigin(AppState.userNumber);
        mediaOnOffResponse.setCallId(callId);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setMediaOnOffResponse(mediaOnOffResponse.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_RSP);
    }

    /**
     * Builds the call end request. callId, to and from are copied as given, so from need not equal
     * the Session's user number.
     */
    public ByteArrayOutputStream buildCallEndRequest(String callId, String to, String from) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());
        CallEndRequest.Builder callEndRequest = CallEndRequest.newBuilder();
        callEndRequest.setSession(sessionBuilder.build());
        callEndRequest.setCallId(callId);
        callEndRequest.setTo(to);
        callEndRequest.setFrom(from);


        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setCallEndRequest(callEndRequest.build());

        return encodePacket(packet.build(), MessageType.E_CALL_END_RQT);
    }

    /**
     * Acknowledges a media on/off ack. destNumber fills the destination.
     */
    public ByteArrayOutputStream buildDirectAvCallMediaOnOffAckResponse(String destNumber) {
        MediaOnOffAckResponse.Builder muteunmuteAckescponse = MediaOnOffAckResponse.newBuilder();
        muteunmuteAckescponse.setSessionTime(SessionClock.currentTime());
        muteunmuteAckescponse.setReturnCode(ReturnCode.E_200_OK);
        muteunmuteAckescponse.setOrigin(AppState.userNumber);
        muteunmuteAckescponse.setDestination(destNumber);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setMediaOnOffAckResponse(muteunmuteAckescponse.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_ACK_RSP);
    }

    /**
     * Acknowledges a SIP user event with only the time, the 200 code and the origin.
     */
    public ByteArrayOutputStream buildSipUserEventResponse() {
        SipUserEventResponse.Builder sipUserEventResponse = SipUserEventResponse.newBuilder();
        sipUserEventResponse.setSessionTime(SessionClock.currentTime());
        sipUserEventResponse.setReturnCode(ReturnCode.E_200_OK);
        sipUserEventResponse.setOrigin(AppState.userNumber);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSipUserEventResponse(sipUserEventResponse.build());
        return encodePacket(packet.build(), MessageType.E_SIP_USER_EVENT_RSP);
    }

    /**
     * Acknowledges pending notifications with only the time, the 200 code and the origin.
     */
    public ByteArrayOutputStream buildUserPendingNotificationsResponse() {
        UserPendingNotificationsResponse.Builder userPendingNotificationsResponse = UserPendingNotificationsResponse.newBuilder();
        userPendingNotificationsResponse.setSessionTime(SessionClock.currentTime());
        userPendingNotificationsResponse.setReturnCode(ReturnCode.E_200_OK);
        userPendingNotificationsResponse.setOrigin(AppState.userNumber);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setUserPendingNotificationsResponse(userPendingNotificationsResponse.build());
        return encodePacket(packet.build(), MessageType.E_USER_PENDING_NOTIFICATIONS_RSP);
    }

    /**
     * Requests the URLs for brandPin. Here the pin is an argument, whereas
     * buildIsAppContactRequest reads it from settings.
     */
    public ByteArrayOutputStream buildGetBrandPinUrlsRequest(String brandPin) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        GetBrandPinUrlsRequest.Builder getBrandPinUrlsRequest = GetBrandPinUrlsRequest.newBuilder();
        getBrandPinUrlsRequest.setSession(sessionBuilder.build());
        getBrandPinUrlsRequest.setBrandPin(brandPin);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGetBrandPinUrlsRequest(getBrandPinUrlsRequest.build());

        return encodePacket(packet.build(), MessageType.E_GET_BRAND_PIN_URLS_RQT);
    }

    /**
     * Frames a Packet for the wire: a 10-byte header followed by the serialized payload, written
     * into a new stream. On any exception the trace is printed and the stream is returned as far
     * as it got. It is empty when serialization itself fails, and callers get no exception to
     * react to.
     */
    ByteArrayOutputStream encodePacket(Packet packet, MessageType type) {
        ByteArrayOutputStream retvalue = new ByteArrayOutputStream();
        try {
            byte[] packetBytes = packet.toByteArray();

            /* stream id (2) + message type (2) + payload size (4) + \r\n */
            ByteBuffer byteBuffer = ByteBuffer.allocate(10);
            // ByteBuffer writes big-endian by default. For example, a type number of 5 and a
            // 300-byte payload give 00 00, 00 05, 00 00 01 2C, then 0D 0A, and the payload starts
            // at byte 10. Stream id 0 is written for Packet frames; encodeStreamPacket writes 3.
            byteBuffer.putShort((short) 0);
            // The type number is narrowed to a short, so it must fit in 16 bits to round-trip;
            // numbers above 32767 would come out negative.
            byteBuffer.putShort((short) type.getNumber());
            // The length counts payload bytes only, not the 10 header bytes.
            byteBuffer.putInt(packetBytes.length);

            // Android's default charset is UTF-8, so CR LF encodes to two bytes and the 10-byte
            // buffer ends exactly full.
            byteBuffer.put("\r\n".getBytes());

            // array() returns the whole 10-byte backing array, so the header is written in full
            // regardless of the buffer's position.
            retvalue.write(byteBuffer.array());
            retvalue.write(packetBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retvalue;
    }

    /**
     * Acknowledges a delivered one-to-one chat with chatId and the 200 code.
     */
    public ByteArrayOutputStream buildChatDeliveryResponse(String emitter, String chatId) {
        ChatDeliveryResponse.Builder userChatDeliveryResBuilder = ChatDeliveryResponse.newBuilder();
        userChatDeliveryResBuilder.setSessionTime(SessionClock.currentTime());
        userChatDeliveryResBuilder.setOrigin(AppState.userNumber);
        userChatDeliveryResBuilder.setChatId(chatId);
        userChatDeliveryResBuilder.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setChatDeliveryResponse(userChatDeliveryResBuilder.build());

        return encodePacket(packet.build(), MessageType.E_CHAT_DELIVERY_RSP);
    }

    /**
     * Asks for the user's pending notifications of the given type.
     */
    public ByteArrayOutputStream buildGetMyPendingNotificationsRequest(PendingNotificationType type) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        GetMyPendingNotificationsRequest.Builder getMyPendingNotificationRequest = GetMyPendingNotificationsRequest.newBuilder();
        getMyPendingNotificationRequest.setSession(sessionBuilder.build());
        getMyPendingNotificationRequest.setNotificationType(type);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGetMyPendingNotificationsRequest(getMyPendingNotificationRequest.build());

        return encodePacket(packet.build(), MessageType.E_GET_MY_PENDING_NOTIFICATIONS_RQT);
    }

    /**
     * Acknowledges a group read notice. The destination and chatId are echoed, and the local
     * number is the origin.
     */
    public ByteArrayOutputStream buildGroupChatReadResponse(String groupId, String destination, String chatId) {
        GroupChatReadResponse.Builder groupChatReadResponse = GroupChatReadResponse.newBuilder();
        groupChatReadResponse.setSessionTime(SessionClock.currentTime());
        groupChatReadResponse.setOrigin(AppState.userNumber);
        groupChatReadResponse.setDestination(destination);
        groupChatReadResponse.setChatId(chatId);
        groupChatReadResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGroupChatReadResponse(groupChatReadResponse.build());

        return encodePacket(packet.build(), MessageType.E_GROUP_CHAT_READ_RSP);
    }

    /**
     * Acknowledges a presence change with the time, the origin and the 200 code.
     */
    public ByteArrayOutputStream buildUserPresenceChangedResponse() {
        UserPresenceChangedResponse.Builder userPresenceChangedResponse = UserPresenceChangedResponse.newBuilder();
        userPresenceChangedResponse.setSessionTime(SessionClock.currentTime());
        userPresenceChangedResponse.setOrigin(AppState.userNumber);
        userPresenceChangedResponse.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setUserPresenceChangedResponse(userPresenceChangedResponse.build());
        return encodePacket(packet.build(), MessageType.E_USER_PRESENCE_CHANGED_RSP);
    }

    /**
     * Asks to delete one contact number. The request holds a single number, unlike the batched add
     * request.
     */
    public ByteArrayOutputStream buildDeleteNumRequest(String contact) {
        Session.Builder sessionBuilder = Session.newBuilder();

        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        DeleteNumRequest.Builder deleteNumRequestBuilder = DeleteNumRequest.newBuilder();
        deleteNumRequestBuilder.setSession(sessionBuilder.build());
        deleteNumRequestBuilder.setNumber(contact);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDeleteNumRequest(deleteNumRequestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_DELETE_NUM_RQT);
    }

    /**
     * Accepts a direct call start. The accepted flag is always true, so this builder cannot
     * express a refusal.
     */
    public ByteArrayOutputStream buildDirectAudioVideoCallStartResponse(String callId) {
        DirectCallStartResponse.Builder sDirectdudioVideoCallStartrResponse = DirectCallStartResponse.newBuilder();
        sDirectdudioVideoCallStartrResponse.setSessionTime(SessionClock.currentTime());
        sDirectdudioVideoCallStartrResponse.setReturnCode(ReturnCode.E_200_OK);
        sDirectdudioVideoCallStartrResponse.setOrigin(AppState.userNumber);
        sDirectdudioVideoCallStartrResponse.setCallId(callId);
        sDirectdudioVideoCallStartrResponse.setAccepted(true);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallStartResponse(sDirectdudioVideoCallStartrResponse.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AUDIO_VIDEO_CALL_START_RSP);
    }

    /**
     * Requests the profile for origin. As in buildRegisterSipUserRequest, the Session time is the
     * caller's sessionStartTime rather than a fresh clock reading.
     */
    public ByteArrayOutputStream buildGetProfileRequest(String origin, long sessionStartTime) {
        Session.Builder sessionBuilder = Session.newBuilder();

        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(sessionStartTime);

        GetProfileRequest.Builder sRequest = GetProfileRequest.newBuilder();
        sRequest.setSession(sessionBuilder.build());
        sRequest.setNumber(origin);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGetProfileRequest(sRequest.build());

        return encodePacket(packet.build(), MessageType.E_GET_PROFILE_RQT);
    }

    /**
     * Self variant of buildChatResponse. messageId fills the chat id, and the payload goes in the
     * selfChatResponse slot.
     */
    public ByteArrayOutputStream buildSelfChatResponse(String from, String messageId) {
        ChatResponse.Builder userChatRespBuilder = ChatResponse.newBuilder();
        userChatRespBuilder.setSessionTime(SessionClock.currentTime());
        userChatRespBuilder.setOrigin(AppState.userNumber);
        userChatRespBuilder.setChatId(messageId);
        userChatRespBuilder.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSelfChatResponse(userChatRespBuilder.build());

        return encodePacket(packet.build(), MessageType.E_SELF_CHAT_RSP);
    }

    /**
     * Turns a media stream on or off in a direct call. The four log lines record the values before
     * they are copied, and the destination, media type, call session id and muted flag travel as
     * given.
     */
    public ByteArrayOutputStream buildDirectAvCallMediaOnOffRequest(String to, CallMediaType type, String callSessionId, boolean isMuted) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        AppState.logger.info("mute destination:" + to);
        AppState.logger.info("mute calltype:" + type);
        AppState.logger.info("mute callid:" + callSessionId);
        AppState.logger.info("mute holdorunhold:" + isMuted);

        MediaOnOffRequest.Builder callMediaOnOffRequestBuilder = MediaOnOffRequest.newBuilder();
        callMediaOnOffRequestBuilder.setSession(sessionBuilder.build());
        callMediaOnOffRequestBuilder.setDestination(to);
        callMediaOnOffRequestBuilder.setMediaType(type);
        callMediaOnOffRequestBuilder.setCallSessionId(callSessionId);
        callMediaOnOffRequestBuilder.setMuted(isMuted);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setMediaOnOffRequest(callMediaOnOffRequestBuilder.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AV_CALL_MEDIA_ON_OFF_RQT);
    }

    /**
     * Group chat response. The chat id field is filled from the `chatId` argument.
     */
    public ByteArrayOutputStream buildGroupChatResponse(String groupId, String chatId, String from) {
        // The origin is the local number and the group id is echoed, with the 200 code.
        GroupChatResponse.Builder groupChatResponseBuilder = GroupChatResponse.newBuilder();
        groupChatResponseBuilder.setSessionTime(SessionClock.currentTime());
        groupChatResponseBuilder.setOrigin(AppState.userNumber);
        groupChatResponseBuilder.setGroupId(groupId);
        groupChatResponseBuilder.setChatId(chatId);
        groupChatResponseBuilder.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setGroupChatResponse(groupChatResponseBuilder.build());

        return encodePacket(packet.build(), MessageType.E_GROUP_CHAT_RSP);
    }

    /**
     * Ends an incoming call. It carries the local app number from AppState and looks up the
     * destination's app number in AppState.destAppNumbers, sending an empty string when none is
     * recorded.
     */
    public ByteArrayOutputStream buildIncomingCallEndRequest(String callId, CallType type, String to, long callAlertTime, int reason, String destAppNumber) {
        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        IncomingCallEndRequest.Builder audioVideoCallStopRequest = IncomingCallEndRequest.newBuilder();
        audioVideoCallStopRequest.setSession(sessionBuilder.build());
        audioVideoCallStopRequest.setCallId(callId);
        audioVideoCallStopRequest.setCallType(type);
        audioVideoCallStopRequest.setDestination(to);
        audioVideoCallStopRequest.setAppNumber(AppState.appNumber);
        audioVideoCallStopRequest.setCallAlertTime(callAlertTime);
        if (AppState.destAppNumbers.containsKey(to)) {
            audioVideoCallStopRequest.setDestAppNumber(AppState.destAppNumbers.get(to));
        } else {
            audioVideoCallStopRequest.setDestAppNumber("");
        }
        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setIncomingCallEndRequest(audioVideoCallStopRequest.build());

        return encodePacket(packet.build(), MessageType.E_INCOMING_CALL_END_RQT);
    }

    /**
     * Acknowledges a direct call answer. destNumber fills the destination.
     */
    public ByteArrayOutputStream buildDirectAudioVideoCallAnswerResponse(String destNumber) {
        DirectCallAnswerResponse.Builder audioVideoCallStartResponse = DirectCallAnswerResponse.newBuilder();
        audioVideoCallStartResponse.setSessionTime(SessionClock.currentTime());
        audioVideoCallStartResponse.setReturnCode(ReturnCode.E_200_OK);
        audioVideoCallStartResponse.setOrigin(AppState.userNumber);
        audioVideoCallStartResponse.setDestination(destNumber);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setDirectCallAnswerResponse(audioVideoCallStartResponse.build());

        return encodePacket(packet.build(), MessageType.E_DIRECT_AUDIO_VIDEO_CALL_ANSWER_RSP);
    }

    /**
     * Answers an incoming call. The call id, type, destination, origin, alert time and speaker
     * flag are copied, and the destination's app number comes from AppState.destAppNumbers, or an
     * empty string when there is no entry.
     */
    public ByteArrayOutputStream buildIncomingCallAnswerRequest(String callId, CallType type, String to, String from, long callAlertTime, boolean isSpeaker) {

        Session.Builder sessionBuilder = Session.newBuilder();
        sessionBuilder.setUserNumber(AppState.userNumber);
        sessionBuilder.setClientName("iamlive-Android");
        sessionBuilder.setSessionTime(SessionClock.currentTime());

        IncomingCallAnswerRequest.Builder incomingCallAnswerRequest = IncomingCallAnswerRequest.newBuilder();
        incomingCallAnswerRequest.setSession(sessionBuilder.build());
        incomingCallAnswerRequest.setCallId(callId);
        incomingCallAnswerRequest.setCallType(type);
        incomingCallAnswerRequest.setDestination(to);
        incomingCallAnswerRequest.setOrigin(from);
        incomingCallAnswerRequest.setCallAlertTime(callAlertTime);
        incomingCallAnswerRequest.setSpeaker(isSpeaker);
        if (AppState.destAppNumbers.containsKey(to)) {
            incomingCallAnswerRequest.setDestAppNumber(AppState.destAppNumbers.get(to));
        } else {
            incomingCallAnswerRequest.setDestAppNumber("");
        }


        AppState.logger.info("incoming answertime CallId:" + to);
        AppState.logger.info("incoming answertime:" + callAlertTime);
        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setIncomingCallAnswerRequest(incomingCallAnswerRequest.build());

        return encodePacket(packet.build(), MessageType.E_INCOMING_CALL_ANSWER_RQT);
    }

    /**
     * Self variant of buildChatDeliveryResponse. messageId fills the chat id, and the payload goes
     * in the selfChatDeliveryResponse slot.
     */
    public ByteArrayOutputStream buildSelfChatDeliveryResponse(String from, String messageId) {
        ChatDeliveryResponse.Builder selfChatDeliveryResBuilder = ChatDeliveryResponse.newBuilder();
        selfChatDeliveryResBuilder.setSessionTime(SessionClock.currentTime());
        selfChatDeliveryResBuilder.setOrigin(AppState.userNumber);
        selfChatDeliveryResBuilder.setChatId(messageId);
        selfChatDeliveryResBuilder.setReturnCode(ReturnCode.E_200_OK);

        Packet.Builder packet = Packet.newBuilder();
        packet.setVersion(1);
        packet.setSelfChatDeliveryResponse(selfChatDeliveryResBuilder.build());

        return encodePacket(packet.build(), MessageType.E_SELF_CHAT_DELIVERY_RSP);
    }

    /**
     * StreamPacket counterpart of encodePacket, with the same 10-byte header layout and the same
     * error handling; only the first header field differs.
     */
    ByteArrayOutputStream encodeStreamPacket(StreamPacket packet, StreamMessageType streamMessageType) {
        ByteArrayOutputStream retvalue = new ByteArrayOutputStream();
        try {
            byte[] packetBytes = packet.toByteArray();

            /* stream id (2) + message type (2) + payload size (4) + \r\n */
            ByteBuffer byteBuffer = ByteBuffer.allocate(10);
            // Stream id 3, in place of encodePacket's 0, is the only header difference between the
            // two families. For example, a stream type number of 7 with a 50-byte payload gives 00
            // 03, 00 07, 00 00 00 32, 0D 0A.
            byteBuffer.putShort((short) 3);
            byteBuffer.putShort((short) streamMessageType.getNumber());
            byteBuffer.putInt(packetBytes.length);

            byteBuffer.put("\r\n".getBytes());

            retvalue.write(byteBuffer.array());
            retvalue.write(packetBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retvalue;
    }

    // Exposes a list as a plain Iterable for builder setters.
    private class ListIterable<T> implements Iterable<T> {

        /**
         * Holds the caller's list by reference, so iteration sees the list as it is when iterated,
         * not as it was when wrapped.
         */
        private List<T> items;

        public ListIterable(List<T> _items) {
            items = _items;
        }

        /**
         * Each call returns a fresh iterator over the wrapped list, so the Iterable can be walked
         * more than once. A null list fails here, not at construction.
         */
        @Override
        public Iterator<T> iterator() {
            return items.iterator();
        }
    }
}

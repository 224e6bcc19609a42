package app.di.chat;

import calltype.CallTypeMapper;

import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.v2.ProfileChatListVOIPItemView;

import jy.a_2;

public final class VoipItemViewInjector implements a_2<ProfileChatListVOIPItemView> {
  public static void injectVoipModel(ProfileChatListVOIPItemView instance, CallTypeMapper voipModel) {
                // Direct field write, so messageTypeToCallType must be public. A null voipModel is
                // stored unchanged.
                instance.messageTypeToCallType = voipModel;
              }
}

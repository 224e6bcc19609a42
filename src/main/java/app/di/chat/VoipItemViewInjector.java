/*
 * Puts a CallTypeMapper into the messageTypeToCallType field of a ProfileChatListVOIPItemView by
 * assigning the field directly.
 */
package app.di.chat;

import calltype.CallTypeMapper;

import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.view.v2.ProfileChatListVOIPItemView;


public final class VoipItemViewInjector {
  public static void injectVoipModel(ProfileChatListVOIPItemView instance, CallTypeMapper voipModel) {
                instance.messageTypeToCallType = voipModel;
              }
}

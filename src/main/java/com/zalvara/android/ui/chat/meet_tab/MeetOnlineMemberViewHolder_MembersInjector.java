/*
 * Sets the relationshipModel field on an already constructed MeetOnlineMemberViewHolder:
 * injectMembers resolves the provider once per call and hands the value to the static
 * injectRelationshipModel.
 */
package com.zalvara.android.ui.chat.meet_tab;

import com.zalvara.android.model.relationship.RelationshipModel;

import injector.MembersInjector;

import javax.inject.Provider;

public final class MeetOnlineMemberViewHolder_MembersInjector implements MembersInjector<MeetOnlineMemberViewHolder> {
  private final Provider<RelationshipModel> relationshipModelProvider;

  public MeetOnlineMemberViewHolder_MembersInjector(Provider<RelationshipModel> relationshipModelProvider) {
    this.relationshipModelProvider = relationshipModelProvider;
  }

  @Override
  public void injectMembers(MeetOnlineMemberViewHolder instance) {
    injectRelationshipModel(instance, relationshipModelProvider.get());
  }

  public static MembersInjector<MeetOnlineMemberViewHolder> create(
      Provider<RelationshipModel> relationshipModelProvider) {
    return new MeetOnlineMemberViewHolder_MembersInjector(relationshipModelProvider);
  }

  /**
   * A bare assignment with no check, so any value, null included, overwrites the previous one; the
   * field must be accessible from this package for the write to compile.
   */
  public static void injectRelationshipModel(MeetOnlineMemberViewHolder instance,
      RelationshipModel relationshipModel) {
    instance.relationshipModel = relationshipModel;
  }
}

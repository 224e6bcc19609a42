package relationship.injection;

import com.zalvara.android.brodcast.RelationshipActionReceiver;
import com.zalvara.android.model.relationship.RelationshipModel;

import jy.a_2;

public final class RelationshipReceiverInjector implements a_2<RelationshipActionReceiver> {
  /**
   * Assigns the field directly, so it must stay public; a null model is stored as given.
   */
  public static void injectModel(RelationshipActionReceiver instance, RelationshipModel model) {
    instance.relationshipModel = model;
  }
}

/*
 * Sets the relationshipModel field of an existing RelationshipActionReceiver, the only dependency
 * written here.
 */
package relationship.injection;

import com.zalvara.android.brodcast.RelationshipActionReceiver;
import com.zalvara.android.model.relationship.RelationshipModel;


public final class RelationshipReceiverInjector {
  public static void injectModel(RelationshipActionReceiver instance, RelationshipModel model) {
    instance.relationshipModel = model;
  }
}

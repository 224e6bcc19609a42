package bulkinterestcta

import app.ui.transition.RelationshipCtaScene

/** The bulk interest card's CTA animation. */
interface CtaAnimation {
    /** The bulk interest screen's side of the card scene's controller: whether a connect animation replays. */
    interface CtaAnimationController : RelationshipCtaScene.CtaAnimationController
}

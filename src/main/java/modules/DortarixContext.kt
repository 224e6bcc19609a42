package modules

import dortarix.payment.PaymentManager

interface DortarixContext {
    val dortarixService: PaymentManager

    /**
     * The module's dortarixService satisfies this interface's property through delegation.
     */
    class DortarixContextImpl(
        private val dortarixModule: DortarixModule,
    ): DortarixContext, DortarixModule by dortarixModule
}

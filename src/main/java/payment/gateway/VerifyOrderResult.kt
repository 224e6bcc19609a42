package payment.gateway

/**
 * A closed set of outcomes of verifying a payment order, so a when over it needs no else branch.
 * Each case holds one value, and its equality, hash and text depend on that value alone, so two
 * instances with the same value compare equal and hash alike.
 */
sealed class VerifyOrderResult {
    /**
     * orderId is null when the success URL lacks it as a query parameter; a null id hashes to 0.
     */
    class VerifyOrderCompleteTransaction(val orderId: String?) : VerifyOrderResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerifyOrderCompleteTransaction) return false

            if (orderId != other.orderId) return false

            return true
        }

        override fun hashCode(): Int {
            return orderId?.hashCode() ?: 0
        }

        /**
         * The printed label differs from the class name.
         */
        override fun toString(): String {
            return "verifyOrderSuccessCompleteTransaction(orderId=$orderId)"
        }
    }

    /**
     * Carries a fixed message when the returned URL does not show a completed order.
     */
    class VerifyOrderIncompleteTransaction(val errorMessage: String) : VerifyOrderResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerifyOrderIncompleteTransaction) return false

            if (errorMessage != other.errorMessage) return false

            return true
        }

        override fun hashCode(): Int {
            return errorMessage.hashCode()
        }

        override fun toString(): String {
            return "verifyOrderSuccessIncompleteTransaction(errorMessage=$errorMessage)"
        }
    }

    /**
     * Used when the reply has ERROR status; the message comes from its error model.
     */
    class VerifyOrderError(val errorMessage: String) : VerifyOrderResult() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerifyOrderError) return false

            if (errorMessage != other.errorMessage) return false

            return true
        }

        override fun hashCode(): Int {
            return errorMessage.hashCode()
        }

        override fun toString(): String {
            return "verifyOrderError(errorMessage=$errorMessage)"
        }
    }

    /**
     * Covers a null reply, a status other than ERROR or SUCCESS, or a success without a URL.
     */
    class VerifyOrderUndefinedError(val errorMessage: String) : VerifyOrderResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerifyOrderUndefinedError) return false

            if (errorMessage != other.errorMessage) return false

            return true
        }

        override fun hashCode(): Int {
            return errorMessage.hashCode()
        }

        override fun toString(): String {
            // The printed label matches the class name apart from the leading letter's case.
            return "verifyOrderUndefinedError(errorMessage=$errorMessage)"
        }
    }

}

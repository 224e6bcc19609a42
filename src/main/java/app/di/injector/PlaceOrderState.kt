/*
 * Closed set of states the order flow can report, each a hand-written value class whose equality
 * and hash use its single field. Loading carries a flag, Success a possibly null response, Error
 * and UndefinedError a message, and All_Ok nothing. Two instances with equal content therefore
 * compare equal even though they are separate objects.
 */
package app.di.injector

import com.zalvara.android.data.network.soa_api.pages.premiumbanner.model.payment.PaymentResponse

sealed class PlaceOrderState {


     /**
      * The flag is private, so outside code sees it only through toString; it hashes to 1 when
      * true and 0 when false.
      */
     class Loading(private val isLoading: Boolean) : PlaceOrderState() {

         override fun equals(other: Any?): Boolean {
             if (this === other) return true
             if (other !is Loading) return false

             if (isLoading != other.isLoading) return false

             return true
         }

         override fun hashCode(): Int {
             return if (isLoading) 1 else 0
         }

        /**
         * The printed names differ from the class names, e.g. Loading(true) prints
         * "PlaceOrderLoader(isloading=true)".
         */
        override fun toString(): String {
            return "PlaceOrderLoader(isloading=$isLoading)"
        }
    }

    /**
     * A null response hashes to 0, and two Success states with null responses are equal.
     */
    class Success(val placeOrderResponse: PaymentResponse?): PlaceOrderState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (placeOrderResponse != other.placeOrderResponse) return false

            return true
        }

        override fun hashCode(): Int {
            return placeOrderResponse?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "PlaceOrderSuccess(placeOrderResponse=$placeOrderResponse)"
        }
    }

    class Error(val errorMsg: String): PlaceOrderState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (errorMsg != other.errorMsg) return false

            return true
        }

        override fun hashCode(): Int {
            return errorMsg.hashCode()
        }

        override fun toString(): String {
            return "PlaceOrderError(errorMsg=$errorMsg)"
        }
    }

    /**
     * The message is private, so it can be read from outside only through toString.
     */
    class UndefinedError(private val errorMessage: String): PlaceOrderState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UndefinedError) return false

            if (errorMessage != other.errorMessage) return false

            return true
        }

        override fun hashCode(): Int {
            return errorMessage.hashCode()
        }

        override fun toString(): String {
            return "PlaceOrderUndefinedError(errorMessage=$errorMessage)"
        }
    }

    /** The order needs nothing more from the screen. */
    object All_Ok : PlaceOrderState()
}

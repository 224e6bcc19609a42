/*
 * Creates the SubmitCartApi proxy from Retrofit, as a function object so lazy() defers it.
 */
package payment.cart

import retrofit2.Retrofit

internal class ApiServiceInitializer(private val retrofit: Retrofit) : () -> SubmitCartService.SubmitCartApi {
    override fun invoke(): SubmitCartService.SubmitCartApi {
        return retrofit.create(SubmitCartService.SubmitCartApi::class.java)
    }

}

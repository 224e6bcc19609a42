/*
 * Binds the forgot-password, OTP-verification and reset-password interfaces to concrete classes
 * for Dagger, and creates the Retrofit-backed ForgotPasswordApi. None of these providers is
 * scoped, so each injection point receives a fresh object. Dagger must be able to build every
 * implementation class taken as a parameter from the graph.
 */
package app.forgotpassword

import app.forgotpassword.otp.ForgotOtpLogic
import app.forgotpassword.otp.ForgotPasswordApi
import app.forgotpassword.otp.ForgotPasswordOtpRepo
import app.forgotpassword.otp.RecoveryLogic
import app.forgotpassword.otp.RecoveryRepository
import dagger.Module
import dagger.Provides
import otpverification.OtpApiRepository
import otpverification.OtpLogic
import otpverification.OtpLogicImpl
import otpverification.OtpRepository
import resetpassword.ResetApiRepository
import resetpassword.ResetLogic
import resetpassword.ResetLogicImpl
import resetpassword.ResetRepository
import retrofit2.Retrofit
import so.ErrorMessages

@Module
class ForgotPasswordModule {

    /**
     * Retrofit builds a proxy implementation from the interface's annotations. With no scope, this
     * runs again for each injection.
     */
    @Provides
    fun provideForgotPasswordApi(retrofit: Retrofit): ForgotPasswordApi = retrofit.create(ForgotPasswordApi::class.java)

    @Provides
    fun provideErrorMessages(): ErrorMessages = ErrorMessages()

    @Provides
    fun provideRecoveryLogic(logic: RecoveryLogic): ForgotOtpLogic = logic

    @Provides
    fun provideRecoveryRepository(repo: RecoveryRepository): ForgotPasswordOtpRepo = repo

    @Provides
    fun provideOtpLogic(logic: OtpLogicImpl): OtpLogic = logic

    @Provides
    fun provideOtpRepository(repo: OtpApiRepository): OtpRepository = repo

    @Provides
    fun provideResetLogic(logic: ResetLogicImpl): ResetLogic = logic

    @Provides
    fun provideResetRepository(repo: ResetApiRepository): ResetRepository = repo
}

package app.hqprofile

/**
 * What the HQ-profile screen is handed from outside (HqProfileActivityInjector).
 */
interface HqProfileDependency

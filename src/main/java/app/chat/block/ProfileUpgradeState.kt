package app.chat.block

/** Opening the payment plans from an upgrade action. */
typealias ProfileUpgradeState = profiledetail.OpenPaymentPlans

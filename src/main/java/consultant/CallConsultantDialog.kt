package consultant

/** The stack inbox's call-consultant dialog is the relationship bar's VIP consultant dialog. */
typealias CallConsultantDialog = vipconsultant.VipConsultantDialog

package no.fenrivex.transactionmotor.salesprocess.motorprocess

// The sales process entry views are the mobility TJM ones.
typealias MotorProcessViewModel = com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessViewModel
typealias MotorProcessStepStyle = com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorProcessStepStyle
typealias MotorPromoProcessView = com.oblera.nmp.mobility.tjm.shared.components.salesprocess.legacy.MotorPromoProcessView

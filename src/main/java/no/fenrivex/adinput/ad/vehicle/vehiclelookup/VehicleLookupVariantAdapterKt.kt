package no.fenrivex.adinput.ad.vehicle.vehiclelookup

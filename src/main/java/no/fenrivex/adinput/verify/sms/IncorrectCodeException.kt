/*
 * Exception signalling a rejected verification code.
 */
package no.fenrivex.adinput.verify.sms

class IncorrectCodeException : Exception()

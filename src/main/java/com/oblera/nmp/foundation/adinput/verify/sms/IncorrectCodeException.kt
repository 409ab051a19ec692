/*
 * Declares an exception type that carries no message or cause of its own.
 */
package com.oblera.nmp.foundation.adinput.verify.sms

class IncorrectCodeException : Exception()

/*
 * Collects app log messages, optionally echoes them to the Android console, forwards them to
 * Crashlytics and keeps the last 1000 formatted lines in an in-memory ring buffer. Messages logged
 * before Crashlytics accepts logs are held in a startup buffer and flushed on the next successful
 * send. initialize sets the files directory that the dump and read-back methods use. dumpFiles
 * writes the ring buffer and the last navigation to two files, which the getAndReset methods later
 * read once and delete. Changes to the buffers and the navigation value go through one lock.
 */
package com.oblera.nmp.android.log

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.IllegalFormatException
import java.util.LinkedList
import java.util.Locale

object NmpLog {

  @JvmStatic
  var logToConsole: Boolean = false

  @JvmStatic
  fun initialize(applicationContext: Context, logToConsole: Boolean) {
    this.logToConsole = logToConsole
    this.logDirectory = applicationContext.filesDir
  }

  @JvmStatic private val lock = Any()
  /**
   * Stays null until initialize runs, and the file methods pass it as the parent directory.
   */
  @JvmStatic private var logDirectory: File? = null

  /**
   * Holds formatted lines with the oldest first. ringBuffer() removes the head once the size
   * passes 1000.
   */
  @JvmStatic private val ringBuffer = LinkedList<String>()

  /**
   * Crashlytics only starts accepting logs after it's been initialized. Logs that are sent before
   * that should be buffered and sent once initialized.
   */
  @JvmStatic private val crashlyticsStartupBuffer = mutableListOf<String>()

  /**
   * Only used inside synchronized(lock), which matters because SimpleDateFormat keeps mutable
   * state. Example output: "05-03 14:07:09.123".
   */
  private val timestampFormat = SimpleDateFormat("dd-MM HH:mm:ss.SSS", Locale.US)

  /** Mutable state representing the last screen opened. */
  @JvmStatic private var ringBufferLastNavigate: String = "Unknown"

  @JvmStatic
  fun getAndResetLastCrashNavigation(): String? {
    // A missing or unreadable file yields "Unknown", and an empty file yields null. Deleting after
    // the read means a later call finds no stale value.
    return try {
      val file = File(logDirectory, "ringbuffer-navigation.log")
      val returnString = BufferedReader(FileReader(file)).use { reader ->
        val line = reader.readLine()
        line?.trim { it <= ' ' }
      }
      file.delete()
      returnString
    } catch (e: IOException) {
      "Unknown"
    }
  }

  @JvmStatic
  fun getAndResetLastCrashRingBuffer(): String {
    return try {
      // Works like the navigation read but returns the whole dump text.
      val file = File(logDirectory, "ringbuffer.log")
      val returnString = BufferedReader(FileReader(file)).use { reader -> reader.readText() }
      file.delete()
      returnString
    } catch (e: IOException) {
      "Unknown"
    }
  }

  @JvmStatic
  fun navigate(newLocation: String) =
    synchronized(lock) {
      // Only records the location, which reaches disk when dumpFiles calls writeCurrentNavigation.
      ringBufferLastNavigate = newLocation
    }

  // Newest entries first, each followed by a line break.
  @JvmStatic
  fun getRingBuffer(): String =
    synchronized(lock) { ringBuffer.reversed().joinToString("\n", postfix = "\n") }

  @JvmStatic
  fun dumpFiles() {
    // Each write catches its own exceptions, so a failure in the first still lets the second run.
    writeCurrentNavigation()
    writeRingBufferToFile()
  }

  @JvmStatic
  fun w(source: Any, format: String, vararg args: Any) {
    w(getName(source), format, *args)
  }

  @JvmStatic
  fun d(source: Any, format: String, vararg args: Any) {
    d(getName(source), format, *args)
  }

  @JvmStatic
  fun e(source: Any, format: String, vararg args: Any) {
    e(getName(source), format, *args)
  }

  @JvmStatic
  fun i(source: Any, format: String, vararg args: Any) {
    i(getName(source), format, *args)
  }

  @JvmStatic
  fun w(source: Any, throwable: Throwable) {
    val tag = getName(source)
    // The stack trace is passed as the format with no args, so buildMessage returns it unchanged
    // and any % in it is not parsed.
    val msg = Log.getStackTraceString(throwable)
    w(tag, msg)
  }

  @JvmStatic
  fun d(source: Any, throwable: Throwable) {
    val tag = getName(source)
    val msg = Log.getStackTraceString(throwable)
    d(tag, msg)
  }

  @JvmStatic
  fun e(source: Any, throwable: Throwable) {
    val tag = getName(source)
    val msg = Log.getStackTraceString(throwable)
    e(tag, msg)
  }

  @JvmStatic
  fun i(source: Any, throwable: Throwable) {
    val tag = getName(source)
    val msg = Log.getStackTraceString(throwable)
    i(tag, msg)
  }

  @JvmStatic
  fun w(
    tag: String,
    format: String,
    vararg args: Any,
  ) {
    log(Log.WARN, tag, format, *args)
  }

  @JvmStatic
  fun d(
    tag: String,
    format: String,
    vararg args: Any,
  ) {
    log(Log.DEBUG, tag, format, *args)
  }

  @JvmStatic
  fun e(
    tag: String,
    format: String,
    vararg args: Any,
  ) {
    log(Log.ERROR, tag, format, *args)
  }

  @JvmStatic
  fun i(
    tag: String,
    format: String,
    vararg args: Any,
  ) {
    log(Log.INFO, tag, format, *args)
  }

  fun log(
    priority: Int,
    tag: String,
    format: String,
    vararg args: Any,
  ) {
    val msg = buildMessage(format, *args)

    if (logToConsole) {
      Log.println(priority, tag, msg)
    }
    try {
      // getInstance throws IllegalStateException before Firebase is set up, and that case goes to
      // the startup buffer. After a send succeeds, any held messages are forwarded and cleared
      // under the lock.
      FirebaseCrashlytics.getInstance().log(msg)
      synchronized(lock) {
        if (crashlyticsStartupBuffer.isNotEmpty()) {
          crashlyticsStartupBuffer.forEach { cachedMsg ->
            FirebaseCrashlytics.getInstance().log(cachedMsg)
          }
          crashlyticsStartupBuffer.clear()
        }
      }
    } catch (e: IllegalStateException) {
      logToCrashlyticsBuffer(msg)
    }

    // Every message reaches the ring buffer, whether or not Crashlytics accepted it.
    ringBuffer(priority, tag, msg)
  }

  fun dLocalOnly(tag: String, format: String, vararg args: Any) {
    logLocalOnly(Log.DEBUG, tag, format, *args)
  }

  /**
   * Console only, so it skips both Crashlytics and the ring buffer.
   */
  fun logLocalOnly(priority: Int, tag: String, format: String, vararg args: Any) {
    val msg = buildMessage(format, *args)

    if (logToConsole) {
      Log.println(priority, tag, msg)
    }
  }

  fun ringBuffer(priority: Int, tag: String, msg: String) = synchronized(lock) {
    val timestamp = timestampFormat.format(Date())
    val level = getPriorityLabel(priority)
    // Produces an entry such as "05-03 14:07:09.123 W/MainActivity: msg". At 1001 entries the
    // oldest is removed, keeping 1000.
    ringBuffer.add("$timestamp $level/$tag: $msg")
    if (ringBuffer.size > 1000) {
      ringBuffer.removeFirst()
    }
  }

  fun logToCrashlyticsBuffer(msg: String) = synchronized(lock) {
    val timestamp = timestampFormat.format(Date())

    crashlyticsStartupBuffer.add("$timestamp: $msg")
    // Removing the oldest entry keeps the buffer bounded if Crashlytics never starts accepting
    // logs.
    if (crashlyticsStartupBuffer.size > 1000) {
      crashlyticsStartupBuffer.removeAt(0)
    }
  }

  /**
   * Maps the android.util.Log priority constants to one-letter labels, and any other value gives
   * "U".
   */
  fun getPriorityLabel(priority: Int): String {
    return when (priority) {
      Log.VERBOSE -> "V"
      Log.DEBUG -> "D"
      Log.INFO -> "I"
      Log.WARN -> "W"
      Log.ERROR -> "E"
      Log.ASSERT -> "A"
      else -> "U"
    }
  }

  fun getName(source: Any?): String {
    return if (source != null) {
      // A Class is used directly, because its javaClass would be java.lang.Class. Anonymous
      // classes have an empty simpleName, so the fallback takes the last dot segment of the full
      // name: "com.example.Foo$1" gives "Foo$1".
      val sourceClass = if (source is Class<*>) source else source.javaClass
      sourceClass.simpleName.ifEmpty {
        sourceClass.name.split(".")
          .dropLastWhile { it.isEmpty() }
          .last()
      }
    } else {
      "null"
    }
  }

  fun buildMessage(format: String, vararg args: Any): String {
    return try {
      // With no args the format is returned as is. With args, a bad format is logged as a warning
      // and the raw format is returned.
      if (args.isNotEmpty()) String.format(Locale.US, format, *args) else format
    } catch (e: IllegalFormatException) {
      Log.w("NmpLog", "Invalid format string: \"$format\" with arguments: ${args.contentToString()}", e)
      format
    }
  }

  /**
   * Overwrites ringbuffer.log with the newest-first snapshot from getRingBuffer, and any failure
   * is only printed.
   */
  fun writeRingBufferToFile() =
    try {
      BufferedWriter(
        FileWriter(File(logDirectory, "ringbuffer.log")),
      ).use { bufferedWriter ->
        bufferedWriter.write(getRingBuffer())
        bufferedWriter.flush()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

  /**
   * Overwrites the navigation file with the last location and no line break, and
   * getAndResetLastCrashNavigation reads it back.
   */
  fun writeCurrentNavigation() {
    try {
      BufferedWriter(
        FileWriter(File(logDirectory, "ringbuffer-navigation.log")),
      ).use { bufferedWriter -> bufferedWriter.write(ringBufferLastNavigate) }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}

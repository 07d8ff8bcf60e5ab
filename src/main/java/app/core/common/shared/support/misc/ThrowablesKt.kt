/*
 * Throwable helpers: addSuppressed forwards to Kotlin's internal platform implementations, and
 * stackTraceToString prints a stack trace into a string.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core.common.shared.support.misc

import java.io.PrintWriter
import java.io.StringWriter
import kotlin.internal.IMPLEMENTATIONS

fun Throwable.addSuppressed(exception : Throwable) {
    // Adding an exception to itself is skipped.
    if (this !== exception)
        IMPLEMENTATIONS.addSuppressed(this, exception)
}

fun Exception.stackTraceToString(): String {
    val result = StringWriter()
    val printWriter = PrintWriter(result)
    printStackTrace(printWriter)
    printWriter.flush()
    return result.toString()
}

package app.core.common.shared.support.helpers

/** A callback of a checkout screen (kind 2), holding the screen it answers to. */
class CheckoutCallback(private val kind: Int, private val target: Any)

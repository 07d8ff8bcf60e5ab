/*
 * A single-method fun interface, so a Kotlin lambda can serve as the listener.
 */
package app.core.common.shared.support.misc

/** Told the code of the country tapped in the country list ("" when none is selected). */
fun interface CountrySelectionListener {
    fun onCountrySelected(code: String)
}

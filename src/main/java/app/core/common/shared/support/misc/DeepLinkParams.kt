/*
 * Deep link parameters are enabled only when the wrapped holder is enabled and checkValues passes
 * over the deep link and image list entries.
 */
package app.core.common.shared.support.misc

class DeepLinkParams(params: ParamsHolder) : ParamsValidator(params.values) {
    val params: ValidationRule = params

    override fun getParameterList(): List<ValueCheck<out Any>> =
        listOf(values["PT_DEEPLINK_LIST"]!!, values["PT_IMAGE_LIST"]!!)

    override fun isEnabled(): Boolean {
        return (params.isEnabled() && checkValues())
    }
}

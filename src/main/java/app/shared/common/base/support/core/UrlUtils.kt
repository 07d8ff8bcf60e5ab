/*
 * Builds a flag image URL by delegating unchanged to SnackbarUtils.buildFlagUrl.
 */
package app.shared.common.base.support.core

import app.core.common.shared.support.misc.SnackbarUtils

object UrlUtils {
    @JvmStatic
    fun buildFlagUrl(imageBaseUrl: String?, country: String?): String = SnackbarUtils.buildFlagUrl(imageBaseUrl, country)
}

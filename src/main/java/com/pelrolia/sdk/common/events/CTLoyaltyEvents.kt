/*
 * Each function names one event and its parameters, then passes them to LoyaltyEventLog with the
 * channel fixed to CleverTap. The events therefore end up as log lines and are not sent anywhere.
 */
package com.pelrolia.sdk.common.events

/** The loyalty events meant for CleverTap. */
object CTLoyaltyEvents {
    private fun log(event: String, vararg params: Pair<String, Any?>) =
        LoyaltyEventLog.log("CleverTap", event, *params)

    fun loyaltyPointsExpire(points: Int, days: String) =
        log("LoyaltyPointsExpire", "points" to points, "days" to days)

    /**
     * Null arguments are kept and show up as the word null in the logged line.
     */
    fun loyaltyTransaction(
        pointsBalance: Int?, couponCode: String?, description: String?,
        totalAmount: Float?, cartItems: String?, expiryDate: String?
    ) = log(
        "LoyaltyTransaction", "pointsBalance" to pointsBalance, "couponCode" to couponCode,
        "description" to description, "totalAmount" to totalAmount, "cartItems" to cartItems,
        "expiryDate" to expiryDate
    )

    fun loyaltyWidgetShown(widgetName: String?) = log("LoyaltyWidgetShown", "widget" to widgetName)

    fun loyaltyEnrolmentSuccess(points: Int) = log("LoyaltyEnrolmentSuccess", "points" to points)
}

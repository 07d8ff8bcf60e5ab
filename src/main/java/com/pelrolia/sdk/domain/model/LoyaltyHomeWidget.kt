package com.pelrolia.sdk.domain.model

/** One row of the rewards home list; widgetData is what that row shows (text for the points alert). */
class LoyaltyHomeWidget(var widgetData: Any? = null)

package com.sydevan.me.common;

import app.core.common.shared.support.misc.AppHolder;

/**
 * Reads the currency from the AppHolder singleton's currency helper on every call; nothing is
 * cached here.
 */
public final class CurrencyManager {
    private CurrencyManager() {
    }

    public static String getCurrency() {
        return AppHolder.getInstance().currencyHelper.getCurrency();
    }
}

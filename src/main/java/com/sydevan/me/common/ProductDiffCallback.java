package com.sydevan.me.common;

import app.core.common.shared.support.misc.MenuRepository;

/** The search list's row comparison: the same as the menu's. */
public class ProductDiffCallback extends MenuRepository {
}

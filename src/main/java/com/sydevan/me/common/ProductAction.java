package com.sydevan.me.common;

/** Something the user did on a product row of the search results. */
public class ProductAction {
}

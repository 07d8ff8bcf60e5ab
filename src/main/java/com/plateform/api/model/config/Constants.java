package com.plateform.api.model.config;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/** Country constants of the configuration. */
public class Constants {
    @SerializedName("cartAmountHashmap")
    private Map<String,String> cartAmountHashmap;

    public Map<String,String> getCartAmountHashmap() { return cartAmountHashmap; }
    public void setCartAmountHashmap(Map<String,String> cartAmountHashmap) { this.cartAmountHashmap = cartAmountHashmap; }
}

/*
 * Gson model of one page of deals: the deal list, plus currentPage and nextPage for paging.
 */
package com.plateform.api.model.promotions;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** One page of the deals list. */
public class PromotionModel {
    @SerializedName("deal")
    private List<Deal> deal;
    @SerializedName("currentPage")
    private int currentPage;
    @SerializedName("nextPage")
    private int nextPage;
    /**
     * Read from the JSON key isLoading like the other fields; its accessors are isLoading and
     * setLoading, and a missing key leaves it false.
     */
    @SerializedName("isLoading")
    private boolean isLoading;

    public List<Deal> getDeal() { return deal; }
    public void setDeal(List<Deal> deal) { this.deal = deal; }
    public int getCurrentPage() { return currentPage; }
    public void setCurrentPage(int currentPage) { this.currentPage = currentPage; }
    public int getNextPage() { return nextPage; }
    public void setNextPage(int nextPage) { this.nextPage = nextPage; }
    public boolean isLoading() { return isLoading; }
    public void setLoading(boolean isLoading) { this.isLoading = isLoading; }
}

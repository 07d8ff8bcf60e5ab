/*
 * Wraps one home widget with an id, as a Gson-mapped holder for local storage; it holds data only.
 */
package com.plateform.api.db.entity.home;

import com.google.gson.annotations.SerializedName;

/** A home widget as stored locally. */
public class HomeWidgets {
    @SerializedName("id")
    private String id;
    /**
     * The whole widget is embedded, not just a reference to it.
     */
    @SerializedName("homeWidget")
    private com.plateform.api.model.homeresponse.HomeWidget homeWidget;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public com.plateform.api.model.homeresponse.HomeWidget getHomeWidget() { return homeWidget; }
    public void setHomeWidget(com.plateform.api.model.homeresponse.HomeWidget homeWidget) { this.homeWidget = homeWidget; }
}

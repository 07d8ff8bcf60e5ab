/*
 * Holds the list of home widgets the home screen shows, mapped by Gson under "homeWidgets".
 */
package com.plateform.api.db.entity.home;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The home screen's widgets. */
public class HomeWidgetsUiDto {
    /**
     * Null until it is set or read from JSON.
     */
    @SerializedName("homeWidgets")
    private List<HomeWidgets> homeWidgets;

    public List<HomeWidgets> getHomeWidgets() { return homeWidgets; }
    public void setHomeWidgets(List<HomeWidgets> homeWidgets) { this.homeWidgets = homeWidgets; }
}

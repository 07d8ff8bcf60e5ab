/*
 * Wraps one list of GoGreenOptions, named by its full package path, under the key goGreenOptions.
 * The list is null when that key is absent.
 */
package com.plateform.api.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The go-green options of a country. */
public class OptionalGoGreenConfig {
    @SerializedName("goGreenOptions")
    private List<com.plateform.api.model.config.GoGreenOptions> goGreenOptions;

    public List<com.plateform.api.model.config.GoGreenOptions> getGoGreenOptions() { return goGreenOptions; }
    public void setGoGreenOptions(List<com.plateform.api.model.config.GoGreenOptions> goGreenOptions) { this.goGreenOptions = goGreenOptions; }
}

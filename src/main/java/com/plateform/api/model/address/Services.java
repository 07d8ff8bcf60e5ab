/*
 * Holds five int flags, one for each order mode named by the keys tak, driveThru, del, carHop and
 * din. Store uses this type twice, once for services and once for advanceOrder, so the same five
 * flags describe both.
 */
package com.plateform.api.model.address;

import com.google.gson.annotations.SerializedName;

/** Which order modes a store serves (1 = yes). */
public class Services {
    /**
     * The flags are ints rather than booleans, and each reads 0 when its key is absent.
     */
    @SerializedName("tak")
    private int tak;
    @SerializedName("driveThru")
    private int driveThru;
    @SerializedName("del")
    private int del;
    @SerializedName("carHop")
    private int carHop;
    @SerializedName("din")
    private int din;

    public int getTak() { return tak; }
    public void setTak(int tak) { this.tak = tak; }
    public int getDriveThru() { return driveThru; }
    public void setDriveThru(int driveThru) { this.driveThru = driveThru; }
    public int getDel() { return del; }
    public void setDel(int del) { this.del = del; }
    public int getCarHop() { return carHop; }
    public void setCarHop(int carHop) { this.carHop = carHop; }
    public int getDin() { return din; }
    public void setDin(int din) { this.din = din; }
}

/*
 * Models a placed order as the order APIs send it: identifiers, status, timestamps, display texts,
 * amounts, raw item JSON, VAT, address, store and payment. Gson binds every field by its
 * @SerializedName key, and the Parcelable support reuses that same mapping, so an order passed
 * between Android components is written as one JSON string and parsed back into a fresh instance.
 * Any field added with a @SerializedName therefore also travels through a Parcel with no further
 * code.
 */
package com.plateform.api.model.checkoutapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A placed order as the order APIs return it. Parcelled as its JSON form. */
public class OrderInfo implements Parcelable {
    /** The states an order goes through; st is the label the backend gives it. */
    public enum OrderStatus {
        @SerializedName("PENDING") PENDING("PENDING"),
        @SerializedName("CONFIRMED") CONFIRMED("CONFIRMED"),
        @SerializedName("BEING_PREPARED") BEING_PREPARED("BEING_PREPARED"),
        @SerializedName("READY") READY("READY"),
        @SerializedName("ON_THE_WAY") ON_THE_WAY("ON_THE_WAY"),
        @SerializedName("DELIVERED") DELIVERED("DELIVERED"),
        @SerializedName("FAILURE") FAILURE("FAILURE"),
        @SerializedName("CANCELED") CANCELED("CANCELED");

        /**
         * For every constant st equals the constant's name, so getSt() and name() give the same
         * text; a new constant should carry the same text in its annotation and in st to keep that
         * true.
         */
        public final String st;

        OrderStatus(String st) {
            this.st = st;
        }

        public String getSt() {
            return st;
        }
    }

    @SerializedName("id")
    private String id;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("uOrderRef")
    private String uOrderRef;
    @SerializedName("orderType")
    private String orderType;
    @SerializedName("status")
    private OrderStatus status;
    /**
     * advanceTime and the two timestamps are longs that read as 0 when absent; this class applies
     * no unit or conversion to them.
     */
    @SerializedName("advanceTime")
    private long advanceTime;
    @SerializedName("createdAt")
    private long createdAt;
    @SerializedName("updatedAt")
    private long updatedAt;
    @SerializedName("orderDisplayNumber")
    private String orderDisplayNumber;
    @SerializedName("kioskDisplayNumber")
    private String kioskDisplayNumber;
    @SerializedName("orderDisplayMessage")
    private String orderDisplayMessage;
    @SerializedName("country")
    private String country;
    @SerializedName("phone")
    private String phone;
    @SerializedName("webViewStatus")
    private String webViewStatus;
    @SerializedName("amount")
    private List<Amount> amount;
    /**
     * Items stay untyped JsonObject trees, so their structure is only checked where a caller reads
     * them, and Gson writes them back as the same JSON in the Parcel round trip.
     */
    @SerializedName("items")
    private List<JsonObject> items;
    @SerializedName("vat")
    private Vat vat;
    @SerializedName("address")
    private OrderAddress address;
    @SerializedName("store")
    private OrderStore store;
    @SerializedName("payment")
    private OrderPayment payment;

    /**
     * Gson calls this no-arg constructor before setting fields from JSON, both for API responses
     * and in createFromParcel.
     */
    public OrderInfo() {
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getuOrderRef() { return uOrderRef; }
    public void setuOrderRef(String uOrderRef) { this.uOrderRef = uOrderRef; }
    public String getOrderType() { return orderType; }
    public void setOrderType(String orderType) { this.orderType = orderType; }
    public OrderStatus getStatus() { return status; }
    public void setStatus(OrderStatus status) { this.status = status; }
    public long getAdvanceTime() { return advanceTime; }
    public void setAdvanceTime(long advanceTime) { this.advanceTime = advanceTime; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }
    public String getOrderDisplayNumber() { return orderDisplayNumber; }
    public void setOrderDisplayNumber(String orderDisplayNumber) { this.orderDisplayNumber = orderDisplayNumber; }
    public String getKioskDisplayNumber() { return kioskDisplayNumber; }
    public void setKioskDisplayNumber(String kioskDisplayNumber) { this.kioskDisplayNumber = kioskDisplayNumber; }
    public String getOrderDisplayMessage() { return orderDisplayMessage; }
    public void setOrderDisplayMessage(String orderDisplayMessage) { this.orderDisplayMessage = orderDisplayMessage; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getWebViewStatus() { return webViewStatus; }
    public void setWebViewStatus(String webViewStatus) { this.webViewStatus = webViewStatus; }
    public List<Amount> getAmount() { return amount; }
    public void setAmount(List<Amount> amount) { this.amount = amount; }
    public List<JsonObject> getItems() { return items; }
    public void setItems(List<JsonObject> items) { this.items = items; }
    public Vat getVat() { return vat; }
    public void setVat(Vat vat) { this.vat = vat; }
    public OrderAddress getAddress() { return address; }
    public void setAddress(OrderAddress address) { this.address = address; }
    public OrderStore getStore() { return store; }
    public void setStore(OrderStore store) { this.store = store; }
    public OrderPayment getPayment() { return payment; }
    public void setPayment(OrderPayment payment) { this.payment = payment; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes the whole order into one string with a new Gson instance; the static CREATOR
        // is skipped because Gson ignores static fields by default, and null fields are omitted,
        // so they come back null. The flags argument is not used.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            // Reads the single string written by writeToParcel and parses it with Gson, so nested
            // objects are rebuilt, not shared with the sender's instance.
            return new Gson().fromJson(in.readString(), OrderInfo.class);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    /** The order reference under the name Kotlin gives it (uOrderRef). */
    public String getUOrderRef() { return uOrderRef; }
}

/*
 * Holds one purchase record that Gson maps from the JSON keys named in each SerializedName, such
 * as OSType into osType. Absent numeric keys leave 0, and an absent autoRenewing leaves false.
 * Only expiryTimeMillis, osType and hamiInfo have getters; info is a public field.
 */
package app.account.billing;

public class PurchaseInfo {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value="startTimeMillis")
    private  long startTimeMillis;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value="expiryTimeMillis")
    private  long expiryTimeMillis;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value="userCancellationTimeMillis")
    private  long userCancellationTimeMillis;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value="autoRenewing")
    private  boolean autoRenewing;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value="paymentState")
    private  int paymentState;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value="OSType")
    private  int osType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value="info")
   public SubscriptionDisplayInfo info;

    /**
     * Unlike the other fields, it has no Expose, so a Gson built with
     * excludeFieldsWithoutExposeAnnotation neither reads nor writes it, while a default Gson still
     * maps it.
     */
    @com.google.gson.annotations.SerializedName(value="hamiInfo")
    private SubscriptionHamiInfo hamiInfo;

    public SubscriptionHamiInfo getHamiInfo() {
        return hamiInfo;
    }

    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public int getOsType() {
        return osType;
    }
}

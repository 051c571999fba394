// Stand-in for the Google Play Store's billing service, a host that isn't here: Robolectric shadows
// of the Play Billing library's client (com.android.billingclient:billing, served as a package)
// that answer for the store. The store connects, holds no purchase and lists no product unless a
// test's call lists one (setProduct: an offer, nothing paid); a purchase flow cannot be paid here,
// so it ends unavailable. Only a test's own call (ShadowBillingClientImpl.setPurchase) puts a
// purchase in the store. Named in robolectric.properties.
package store;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(className = "com.android.billingclient.api.BillingClientImpl", isInAndroidSdk = false)
public class ShadowBillingClientImpl {
    private static final List<Purchase> PURCHASES = Collections.synchronizedList(new ArrayList<>());
    private static final List<ProductDetails> PRODUCTS = Collections.synchronizedList(new ArrayList<>());
    private boolean connected;

    /** A test's call: the store now holds a paid, unacknowledged subscription to this product. */
    public static void setPurchase(String packageName, String productId, String purchaseToken) {
        try {
            JSONObject json = new JSONObject()
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseToken", purchaseToken)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("acknowledged", false)
                    .put("autoRenewing", true);
            PURCHASES.add(new Purchase(json.toString(), "signature"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A test's call: the store lists this subscription product, one base plan at one price (nothing is paid). */
    public static void setProduct(String productId, String basePlanId, long priceMicros, String formattedPrice) {
        try {
            JSONObject phase = new JSONObject().put("priceAmountMicros", priceMicros).put("priceCurrencyCode", "TWD")
                    .put("formattedPrice", formattedPrice).put("billingPeriod", "P1M").put("recurrenceMode", 1);
            JSONObject offer = new JSONObject().put("basePlanId", basePlanId).put("offerIdToken", productId + "-" + basePlanId)
                    .put("pricingPhases", new JSONArray().put(phase)).put("offerTags", new JSONArray());
            JSONObject json = new JSONObject().put("productId", productId).put("type", BillingClient.ProductType.SUBS)
                    .put("title", productId).put("name", productId).put("description", "")
                    .put("subscriptionOfferDetails", new JSONArray().put(offer));
            // The library builds product details only from the store's answer (a package-private constructor).
            Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            PRODUCTS.add(constructor.newInstance(json.toString()));
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Resetter
    public static void reset() {
        PURCHASES.clear();
        PRODUCTS.clear();
    }

    static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Implementation
    protected void startConnection(BillingClientStateListener listener) {
        connected = true;
        listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK));
    }

    @Implementation
    protected boolean isReady() {
        return connected;
    }

    @Implementation
    protected void endConnection() {
        connected = false;
    }

    @Implementation
    protected void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(result(BillingClient.BillingResponseCode.OK), new ArrayList<>(PURCHASES));
    }

    @Implementation
    protected void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        listener.onProductDetailsResponse(result(BillingClient.BillingResponseCode.OK),
                QueryProductDetailsResult.create(new ArrayList<>(PRODUCTS), new ArrayList<>()));
    }

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return result(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
    }

    @Implementation
    protected void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingClient.BillingResponseCode.OK));
    }

    /** The client the library builds with automatic reconnection (a subclass under a shrunk name). */
    @Implements(className = "com.android.billingclient.api.zzda", isInAndroidSdk = false)
    public static class ShadowReconnectingClient extends ShadowBillingClientImpl {
        @Implementation
        @Override
        protected void startConnection(BillingClientStateListener listener) {
            super.startConnection(listener);
        }

        @Implementation
        @Override
        protected void endConnection() {
            super.endConnection();
        }

        @Implementation
        @Override
        protected void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            super.queryProductDetailsAsync(params, listener);
        }

        @Implementation
        @Override
        protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            return super.launchBillingFlow(activity, params);
        }

        @Implementation
        @Override
        protected void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            super.acknowledgePurchase(params, listener);
        }
    }
}

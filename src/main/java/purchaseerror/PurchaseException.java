package purchaseerror;

/**
 * Coupon purchase failure: The partner app could not be started for the purchase.
 */
public class PurchaseException extends Exception {
    public PurchaseException(String message) {
        super(message);
    }
}

package purchaseerror;

/**
 * Coupon purchase failure: The partner app that sells coupons is not installed.
 */
public class AccountException extends Exception {
    public AccountException(String message) {
        super(message);
    }
}

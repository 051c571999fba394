package purchaseerror;

/**
 * Coupon purchase failure: The installed partner app cannot take the purchase (its version is not supported).
 */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}

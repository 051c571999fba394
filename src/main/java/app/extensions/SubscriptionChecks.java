/*
 * Two predicates on a subscription lookup result. Each reads the purchase info's OS type code,
 * maps it through BillingChannel.Companion.fromCode, and compares the channel with one constant:
 * ChtBillingCode or OfficialTicket. A null result, a null purchase info or a null channel each
 * yield false, so callers can pass the raw result without checking it first.
 */
package app.extensions;

import com.tortafen.model.subscription.GetSubscriptionResult;

import app.account.billing.BillingChannel;
import app.account.billing.PurchaseInfo;

public abstract class SubscriptionChecks {
    public static final boolean isChtBilling(GetSubscriptionResult subscriptionResult) {
        if(subscriptionResult != null) {
            PurchaseInfo pi = subscriptionResult.getGetSubscriptionInfo();
            if(pi != null) {
                int osType = pi.getOsType();
                // The null check below means a code that maps to no channel counts as no match.
                BillingChannel billingChannel =
                        BillingChannel.Companion.fromCode(osType);

                if(billingChannel != null && billingChannel == BillingChannel.ChtBillingCode) {
                    return true;
                }
            }
        }

        return false;
    }

    public static final boolean isOfficialTicket(GetSubscriptionResult subscriptionResult) {
        if(subscriptionResult != null) {
            PurchaseInfo pi = subscriptionResult.getGetSubscriptionInfo();
            if(pi != null) {
                int osType = pi.getOsType();
                // Same lookup as in isChtBilling; only the constant compared differs.
                BillingChannel billingChannel =
                        BillingChannel.Companion.fromCode(osType);

                if(billingChannel != null && billingChannel == BillingChannel.OfficialTicket) {
                    return true;
                }
            }
        }

        return false;
    }
}

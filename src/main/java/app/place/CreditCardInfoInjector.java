/*
 * Declares one injection method that takes a UICreditCardInfoActivity instance.
 */
package app.place;

import com.tortafen.ui.info.UICreditCardInfoActivity;

public interface CreditCardInfoInjector {
    void injectCreditCardInfo(UICreditCardInfoActivity pCreditCardFragment);
}

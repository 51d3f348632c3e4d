/*
 * Platform purchase hook with a setup call and a premium-purchase call.
 */
package de.dalroro.libgdx.platforms;

public interface IPurchaseManager {
    void initPurchases();
    void purchasePremium();
}

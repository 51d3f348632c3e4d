package de.dalroro.games.bubbleshooterdrone.desktop;

import com.badlogic.gdx.Gdx;

import de.dalroro.games.bubbleshooterdrone.model.DroneModel;
import de.dalroro.libgdx.platforms.IPurchaseManager;

/**
 * Stand-in for the billing service, which the desktop cannot have: the store answers unpaid.
 * Only a test's own call to answerPaid makes it answer paid.
 */
public class DesktopPurchaseManager implements IPurchaseManager {

    private static final String TAG = "Billing stand-in";

    private boolean answersPaid;

    /**
     * For tests only: makes the store answer that premium was paid.
     */
    public void answerPaid() {
        answersPaid = true;
    }

    @Override
    public void initPurchases() {
        if (answersPaid) {
            recordPremium();
        } else {
            Gdx.app.log(TAG, "no premium purchase found");
        }
    }

    @Override
    public void purchasePremium() {
        if (answersPaid) {
            recordPremium();
        } else {
            Gdx.app.log(TAG, "premium purchase did not complete: the store answers unpaid");
        }
    }

    private void recordPremium() {
        Gdx.app.log(TAG, "premium purchase paid");
        DroneModel.getInstance().setAdFree(true);
    }
}

// Stand-in for the billing service: billing is not rebuilt, so a purchase is logged and nothing is ever paid.
package store;

import android.app.Activity;

import core.Logger;

public final class Billing {
    public static boolean purchase(Activity activity, String productId) {
        Logger.log("Billing.purchase(), productId=" + productId + ": billing not available, nothing bought");
        return false;
    }
}

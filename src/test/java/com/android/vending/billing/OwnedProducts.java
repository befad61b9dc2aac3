package com.android.vending.billing;

/** Test code only: marks products owned in the billing stand-in. */
public final class OwnedProducts {
    public static void own(String productId) {
        AppStore.owned.add(productId);
    }

    public static void clear() {
        AppStore.owned.clear();
    }
}

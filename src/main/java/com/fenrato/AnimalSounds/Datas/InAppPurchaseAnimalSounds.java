/*
 * Answers which in-app products the user owns by asking AppStore.isOwned, and starts a purchase
 * through AppStore.purchase. Owning the all-animals product counts as owning both the first and
 * the second pack. The review and fact-sheet products are each checked on their own.
 */
package com.fenrato.AnimalSounds.Datas;

import android.app.Activity;

import com.android.vending.billing.AppStore;

/**
 * Achats intégrés, demandés à la boutique: le pack complet contient les deux packs.
 */
public class InAppPurchaseAnimalSounds {
    public static final String kReviewAppProductID = "com.example.animal_sounds.review_app";
    public static final String kFirstPackProductID = "com.example.animal_sounds.first_pack";
    public static final String kSecondPackProductID = "com.example.animal_sounds.second_pack";
    public static final String kAllPackProductID = "com.example.animal_sounds.all_animals";
    public static final String kFactSheetProductID = "com.example.animal_sounds.animal_fact";

    public static boolean hasReviewApp(Activity a) {
        return (AppStore.isOwned(a, kReviewAppProductID));
    }

    /**
     * True when either the all-animals product or the first pack itself is owned, so owning only
     * the all-animals product also gives true here.
     */
    public static boolean hasFirstPack(Activity a) {
        return (hasAllPack(a) || AppStore.isOwned(a, kFirstPackProductID));
    }

    public static boolean hasSecondPack(Activity a) {
        return (hasAllPack(a) || AppStore.isOwned(a, kSecondPackProductID));
    }

    public static boolean hasAllPack(Activity a) {
        return (AppStore.isOwned(a, kAllPackProductID));
    }

    public static boolean hasFactSheet(Activity a) {
        return (AppStore.isOwned(a, kFactSheetProductID));
    }

    public void buyProduct(Activity a, String productId) {
        AppStore.purchase(a, productId);
    }
}

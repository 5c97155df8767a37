package com.elretec.taekwondo_mobile_coaching.utils;

import com.elretec.taekwondo_mobile_coaching.model.Package;

import java.util.List;

public class PurchaseUtils {
    /**
     * The first package whose 2- or 4-camera IAP name is iap, or null.
     */
    public static Package findPackageByIap(List<Package> packages, String iap) {
        for (Package p : packages) {
            if (iap.equals(p.getIapName2Cams()) || iap.equals(p.getIapName4Cams())) {
                return p;
            }
        }
        return null;
    }
}

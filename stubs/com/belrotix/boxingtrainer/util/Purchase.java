// Stand-in for Google Play in-app billing (see IabHelper): one bought product.
package com.belrotix.boxingtrainer.util;

public class Purchase {
    private final String mSku;

    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}

package com.bralalio.j2ee.lic;

import java.util.HashMap;
import java.util.Map;

/**
 * A licence as loaded: the features it grants per product. It holds none until a licence is accepted.
 */
public class License {
    private final Map features = new HashMap();

    public Object getProductFeature(String product) {
        return features.get(product);
    }
}

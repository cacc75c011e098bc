package com.bralalio.j2ee.lic;

import java.io.File;

/**
 * Loads and checks the product licence. No verification key ships with this build, so no licence
 * file can be verified and every check refuses.
 */
public class LicenseManager {
    private static License license = new License();
    private static String lastPath;
    private static String lastProduct;

    public static License getLicense() {
        return license;
    }

    /** Loads the licence file for a product; throws because no licence can be verified here. */
    public static synchronized void loadLicense(String path, String product) throws LicenseException {
        lastPath = path;
        lastProduct = product;
        if (path == null || !new File(path).isFile()) {
            throw new LicenseException("No licence file at " + path);
        }
        throw new LicenseException("The licence at " + path + " cannot be verified for " + product);
    }

    /** Loads the last loaded licence file again, e.g. after a new one was imported. */
    public static synchronized void reloadLicenseInfo() {
        license = new License();
        try {
            loadLicense(lastPath, lastProduct);
        } catch (LicenseException e) {
            // stays without features: the licence refuses
        }
    }
}

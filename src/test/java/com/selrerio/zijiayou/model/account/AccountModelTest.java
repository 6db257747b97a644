/*
 * Checks that the device registration and the agreement fetch succeed through the signed API. It
 * also checks that a direct call with a wrong sign is refused without saving the device.
 */
package com.selrerio.zijiayou.model.account;

import com.selrerio.zijiayou.ServerTestBase;
import com.selrerio.zijiayou.model.ModelBase;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountModelTest extends ServerTestBase {

    /**
     * The \A delimiter matches only at the start of the input, so next() returns the whole body.
     * An empty body makes next() throw NoSuchElementException.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void deviceAndAgreementAreSignedAndATamperedSignIsRefused() throws Exception {
        Calls calls = new Calls();
        new DeviceModel(calls.as(ModelBase.ModelListener.class)).registerDevice("device-2");
        new RegisterModel(calls.as(RegisterModel.RegisterListener.class)).getXieyi();
        // The callback's second argument must be non-empty text.
        Object[] xieyi = calls.await("onGetXieyi");
        assertFalse(((String) xieyi[1]).isEmpty());
        assertTrue(BackendServer.table("devices").toString().contains("device-2"));

        // Calls the API directly with a sign that does not match. The reply must report the sign
        // error, and device-3 must not appear in the devices table.
        String reply = get("http://app-api.example/api/set_device?action=save_device&number=device-3&type=1&sign=0123");
        assertTrue(reply.contains("sign error"));
        assertFalse(BackendServer.table("devices").toString().contains("device-3"));
    }
}

/*
 * Drives the billing bridge through the script's calls and checks the callbacks that reach the
 * script. Tests set the static c_2.paidForTests flag to choose whether purchases are expected to
 * succeed, and it is reset after each test. connected() brings the client up and waits for the
 * connection, and succeeded() pulls the purchase data out of the single success callback heard.
 */
package com.belledex.sdklib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.c_2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class GooglePaySdkTest extends BridgeTest {
    /**
     * The failure callback shared by purchases and subscriptions.
     */
    private static final String FAIL = "googlePaySdk.onPurchaseFail()";

    @After
    public void unpaid() {
        c_2.paidForTests = false;
    }

    private static googlePaySdk connected() {
        googlePaySdk.initSdk();
        // Connecting sends nothing to the script; heard() also runs pending work, so the
        // connection has answered before the test goes on.
        assertEquals(asList(), heard());
        return (googlePaySdk) SDKWrapper.getInstance().findSdk(googlePaySdk.class);
    }

    /** The purchase data handed to onPurchaseSucceed(data, signature). */
    static JSONObject succeeded(List<String> heard) throws Exception {
        assertEquals(1, heard.size());
        String call = heard.get(0);
        // Exactly one call, whose second argument, the signature, is the empty string.
        assertTrue(call, call.startsWith("googlePaySdk.onPurchaseSucceed(") && call.endsWith(",\"\")"));
        // Brackets turn the argument list into a JSON array whose first element is the purchase
        // data string, unescaped.
        JSONArray args = new JSONArray("[" + call.substring(call.indexOf('(') + 1, call.length() - 1) + "]");
        return new JSONObject(args.getString(0));
    }

    @Test
    public void unpaidPurchasesFailAndNothingIsOwned() {
        connected();
        googlePaySdk.purchaseItem("gems", "account");
        assertEquals(asList(FAIL), heard());
        googlePaySdk.subscriptionItem("vip", "account", "", "", 1);
        assertEquals(asList(FAIL), heard());
        googlePaySdk.consumeItem("token");
        googlePaySdk.acknowledgeItem("token");
        assertEquals(asList("googlePaySdk.onConsumeFail()", "googlePaySdk.onAcknowledgeFail()"), heard());
        // Nothing was bought, so the owned list is the empty JSON array.
        assertEquals("[]", googlePaySdk.checkPurchaseList());
    }

    @Test
    public void paidPurchasesSucceedAndCanBeAcknowledgedAndConsumed() throws Exception {
        c_2.paidForTests = true;
        connected();
        googlePaySdk.purchaseItem("gems", "account");
        JSONObject gems = succeeded(heard());
        assertEquals("gems", gems.getString("productId"));
        googlePaySdk.subscriptionItem("vip", "account", "", "", 1);
        assertEquals("vip", succeeded(heard()).getString("productId"));

        // Both purchases stay owned, in purchase order, each with an empty signature.
        JSONArray owned = new JSONArray(googlePaySdk.checkPurchaseList());
        assertEquals(2, owned.length());
        assertEquals("gems", owned.getJSONObject(0).getString("productId"));
        assertEquals("", owned.getJSONObject(0).getString("signature"));
        assertEquals("vip", owned.getJSONObject(1).getString("productId"));

        String token = gems.getString("purchaseToken");
        googlePaySdk.acknowledgeItem(token);
        assertEquals(asList("googlePaySdk.onAcknowledgeSucceed()"), heard());
        // Acknowledging keeps the purchase; the first consume removes it, so consuming the same
        // token again fails and one purchase remains.
        googlePaySdk.consumeItem(token);
        assertEquals(asList("googlePaySdk.onConsumeSucceed()"), heard());
        googlePaySdk.consumeItem(token);
        assertEquals(asList("googlePaySdk.onConsumeFail()"), heard());
        assertEquals(1, new JSONArray(googlePaySdk.checkPurchaseList()).length());
    }

    @Test
    public void withoutTheSdkEveryRequestFails() {
        c_2.paidForTests = true;
        // Without initSdk every request fails, and checkPurchaseList gives the empty string rather
        // than "[]".
        googlePaySdk.purchaseItem("gems", "account");
        googlePaySdk.subscriptionItem("vip", "account", "", "", 1);
        googlePaySdk.consumeItem("token");
        googlePaySdk.acknowledgeItem("token");
        assertEquals(asList(FAIL, FAIL, "googlePaySdk.onConsumeFail()", "googlePaySdk.onAcknowledgeFail()"), heard());
        assertEquals("", googlePaySdk.checkPurchaseList());
    }

    @Test
    public void requestsBeforeTheConnectionFailAndSpendAtMostThreeAttempts() throws Exception {
        c_2.paidForTests = true;
        googlePaySdk.initSdk();
        googlePaySdk sdk = (googlePaySdk) SDKWrapper.getInstance().findSdk(googlePaySdk.class);
        // No idle yet, so the connection has not answered and initSdk left two attempts.
        assertEquals(2, sdk._retry);
        googlePaySdk.purchaseItem("gems", "account");
        googlePaySdk.purchaseItem("gems", "account");
        // Each request while disconnected fails and spends one attempt: 2, then 1, then 0.
        assertEquals(0, sdk._retry);
        googlePaySdk.purchaseItem("gems", "account");
        assertEquals("[]", googlePaySdk.checkPurchaseList());
        // With no attempts left the count stays 0 and the request still fails, so at most three
        // attempts are spent.
        assertEquals(0, sdk._retry);
        assertFalse(sdk._connected);
        // heard() runs the pending work, which is where the connection answers.
        assertEquals(asList(FAIL, FAIL, FAIL), heard());

        // The first attempt answers connected, which gives the retries back.
        assertTrue(sdk._connected);
        assertEquals(3, sdk._retry);
        googlePaySdk.purchaseItem("gems", "account");
        // Once connected, the same request succeeds.
        assertEquals("gems", succeeded(heard()).getString("productId"));
    }
}

/*
 * Tests SDKWrapper's registration of SdkClass subclasses, the forwarding of its lifecycle calls to
 * every registered SDK, and callSdkMethod's reflective dispatch from a JSON argument list. Probe
 * appends one string per call it receives to the shared static calls list, and each test compares
 * that list with the strings it expects. Registration is done from a separate thread, and the init
 * entry only appears once idle() has run, which shows that init was posted rather than run on the
 * caller's thread.
 */
package com.belledex.sdklib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SDKWrapperTest extends BridgeTest {
    static final List<String> calls = new ArrayList<>();

    /**
     * Each entry has the form "<simple class name>:<event>", or "take:<args>" for take; init also
     * records whether it ran on the main looper. onResume is not overridden, so a resume leaves no
     * entry.
     */
    public static class Probe extends SdkClass {
        /**
         * Uses the runtime class, so an OtherProbe instance records "OtherProbe" even though every
         * method it runs is inherited from Probe.
         */
        String name() {
            return getClass().getSimpleName();
        }

        @Override public void init(Context context) {
            // super.init runs first so that getContext() is set; the first test checks it with
            // assertSame against the activity.
            super.init(context);
            calls.add(name() + ":init:" + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Override public void onPause() {
            calls.add(name() + ":pause");
        }

        @Override public void onDestroy() {
            calls.add(name() + ":destroy");
        }

        /**
         * The parameters are primitive int, float and boolean, so callSdkMethod can only find this
         * method if it maps the JSON type names to the primitive classes.
         */
        public void take(String s, int i, float f, boolean b) {
            calls.add("take:" + s + "," + i + "," + f + "," + b);
        }

        /**
         * The parameter is a boxed Integer, and "Int" maps to int, so no JSON argument list can
         * match this method.
         */
        public void boxed(Integer i) {
            calls.add("boxed");
        }

        /**
         * Lets a test check that an exception thrown inside an SDK method makes callSdkMethod
         * return false instead of propagating.
         */
        public void fail() {
            throw new IllegalStateException("thrown by the sdk");
        }
    }

    /**
     * A second registered class, used to show that lifecycle calls reach each registered SDK and
     * not only the first.
     */
    public static class OtherProbe extends Probe {
    }

    @Before
    public void clearCalls() {
        calls.clear();
    }

    @Test
    public void registersOnceInitsOnTheUiThreadAndForwardsTheLifecycle() throws Exception {
        // The script calls from the GL thread: init is posted to the UI thread.
        boolean[] registered = new boolean[2];
        // Both calls return true: registering the same class again still reports success, yet init
        // runs once, because after idle() calls holds a single init entry.
        Thread gl = new Thread(() -> {
            registered[0] = SDKWrapper.initSdk(Probe.class);
            registered[1] = SDKWrapper.initSdk(Probe.class);
        });
        gl.start();
        gl.join();
        SdkClass probe = (SdkClass) SDKWrapper.getInstance().findSdk(Probe.class);
        assertNotNull(probe);
        assertTrue(registered[0] && registered[1]);
        // Still empty at this point: init was posted to the UI thread, not run on the calling
        // thread.
        assertEquals(Arrays.asList(), calls);
        idle();
        // After idle() init has run exactly once, and on the main looper, which gives the ":true"
        // suffix.
        assertEquals(Arrays.asList("Probe:init:true"), calls);
        assertSame(activity, probe.getContext());

        assertTrue(SDKWrapper.initSdk(OtherProbe.class));
        calls.clear();
        SDKWrapper.getInstance().onPause();
        SDKWrapper.getInstance().onResume();
        SDKWrapper.getInstance().onDestroy();
        // Sorted because the test does not depend on the order in which the wrapper visits its
        // SDKs; the onResume call adds nothing because Probe does not override it.
        calls.sort(null);
        assertEquals(Arrays.asList("OtherProbe:destroy", "OtherProbe:pause", "Probe:destroy", "Probe:pause"), calls);
    }

    @Test
    public void firstScriptCallsFromTheGlThreadRunOnceTheUiThreadRuns() throws Exception {
        // Enabled for this test only and cleared in the finally block, so later tests see it
        // false.
        c_2.paidForTests = true;
        try {
            Throwable[] thrown = new Throwable[1];
            Thread gl = new Thread(() -> {
                try {
                    // Both script calls come from a thread that is not the UI thread, before any
                    // idle(); the test asserts that neither throws.
                    tzAdSdk.loadNative(0, 300);
                    googlePaySdk.initSdk();
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            });
            gl.start();
            gl.join();
            assertNull(thrown[0]);
            assertEquals(Arrays.asList("tzAdSdk.onNativeAdCached(112,\"\",0)", "tzAdSdk.onNativeAdShow(112,\"\",0)"), heard());

            // The billing client was built with the Activity: a purchase names its package.
            googlePaySdk.purchaseItem("gems", "account");
            assertEquals(activity.getPackageName(), GooglePaySdkTest.succeeded(heard()).getString("packageName"));
        } finally {
            c_2.paidForTests = false;
        }
    }

    @Test
    public void callSdkMethodMapsTheTypeNamesToPrimitives() {
        // callSdkMethod names the target by its fully qualified class name.
        String name = Probe.class.getName();
        SDKWrapper.initSdk(Probe.class);
        calls.clear();
        // Each argument is a {"type","value"} object. The Boolean value 2 arrives as true and 0 as
        // false, so any non-zero number counts as true, and Float 0 prints as 0.0 once it has been
        // converted to a float.
        assertTrue(SDKWrapper.callSdkMethod(name, "take",
                "[{\"type\":\"String\",\"value\":\"a\"},{\"type\":\"Int\",\"value\":3},"
                        + "{\"type\":\"Float\",\"value\":1.5},{\"type\":\"Boolean\",\"value\":2}]"));
        assertTrue(SDKWrapper.callSdkMethod(name, "take",
                "[{\"type\":\"String\",\"value\":\"\"},{\"type\":\"Int\",\"value\":-1},"
                        + "{\"type\":\"Float\",\"value\":0},{\"type\":\"Boolean\",\"value\":0}]"));
        // Inherited public methods are found too.
        assertTrue(SDKWrapper.callSdkMethod(name, "onPause", "[]"));
        // Three successful calls, each recorded in call order.
        assertEquals(Arrays.asList("take:a,3,1.5,true", "take:,-1,0.0,false", "Probe:pause"), calls);

        // An unknown class, an unknown method and unparseable JSON each give false rather than an
        // exception.
        assertFalse(SDKWrapper.callSdkMethod("com.belledex.sdklib.NoSuchSdk", "onPause", "[]"));
        assertFalse(SDKWrapper.callSdkMethod(name, "noSuchMethod", "[]"));
        assertFalse(SDKWrapper.callSdkMethod(name, "onPause", "not json"));
        // Int maps to int, so a boxed Integer parameter is not matched; unknown type names neither.
        assertFalse(SDKWrapper.callSdkMethod(name, "boxed", "[{\"type\":\"Int\",\"value\":1}]"));
        // "Long" is not one of the type names the mapping knows, so the lookup fails.
        assertFalse(SDKWrapper.callSdkMethod(name, "boxed", "[{\"type\":\"Long\",\"value\":1}]"));
        // Wrong count, and a method that throws.
        assertFalse(SDKWrapper.callSdkMethod(name, "take", "[{\"type\":\"String\",\"value\":\"a\"}]"));
        // The exception thrown by fail is caught and reported as false.
        assertFalse(SDKWrapper.callSdkMethod(name, "fail", "[]"));
        // None of the failed calls added an entry: take with one argument never ran, and fail
        // throws before recording.
        assertEquals(3, calls.size());
    }
}

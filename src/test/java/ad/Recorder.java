/*
 * Test helper that collects what ad listeners hear into the shared list heard, in arrival order.
 * load and play build adapters that record load successes and errors and play start, close and
 * errors, tagged with a caller-chosen who; end records the queue's success totals. brief strips
 * error texts for comparison, and logged searches the captured log of tag DTEventManager. One
 * Recorder can serve many listeners at once, so a test can check the order of events across them.
 */
package ad;

import ad.base.AdLoadListenerAdapter;
import ad.base.AdPlayListenerAdapter;
import ad.config.AdConfiguration;
import ad.error.AdError;
import ad.listener.AdQueueCallback;
import ad.manager.data.AdLoadPlayData;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners for the tests that write what they hear, as "who:event:placement", into one list.
 */
public class Recorder {
    public final List<String> heard = new ArrayList<>();

    /** What was heard without the error texts: "who:event:placement" each. */
    public List<String> brief() {
        List<String> brief = new ArrayList<>();
        for (String line : heard) {
            // A limit of 4 keeps an error text that holds colons whole in parts[3]. Example:
            // "v:loadError:p1:err:3" splits into v, loadError, p1 and "err:3" and becomes
            // "v:loadError:p1"; "loadEnd:2" has two parts and stays as is.
            String[] parts = line.split(":", 4);
            brief.add(parts.length > 3 ? parts[0] + ":" + parts[1] + ":" + parts[2] : line);
        }
        return brief;
    }

    public AdLoadListenerAdapter load(final String who) {
        return new AdLoadListenerAdapter() {
            @Override public void onAdLoadSucceeded(AdConfiguration c) {
                heard.add(who + ":loaded:" + c.adPlacementId);
            }

            @Override public void onAdLoadError(AdError error) {
                // The error text goes last, as the fourth part that brief drops.
                heard.add(who + ":loadError:" + error.getAd().adPlacementId + ":" + error);
            }
        };
    }

    public AdPlayListenerAdapter play(final String who) {
        return new AdPlayListenerAdapter() {
            @Override public void onAdPlayStart(AdConfiguration c) {
                heard.add(who + ":start:" + c.adPlacementId);
            }

            @Override public void onAdClosed(AdConfiguration c) {
                heard.add(who + ":closed:" + c.adPlacementId);
            }

            @Override public void onAdPlayError(AdError error) {
                heard.add(who + ":playError:" + error.getAd().adPlacementId + ":" + error);
            }
        };
    }

    public AdQueueCallback end() {
        return new AdQueueCallback() {
            @Override public void onAdsLoadEnd(AdLoadPlayData data) {
                // Queue totals carry no who prefix, since they belong to the whole run.
                heard.add("loadEnd:" + data.getLoadSucceedTimes());
            }

            @Override public void onAdsPlayEnd(AdLoadPlayData data) {
                heard.add("playEnd:" + data.getPlaySucceedTimes());
            }
        };
    }

    /** Whether the analytics stand-in logged an event holding every part. */
    public static boolean logged(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DTEventManager")) {
            boolean all = true;
            for (String part : parts) {
                // All parts must appear in the same message; with no parts, any logged item
                // matches, and with no logs the answer is false.
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}

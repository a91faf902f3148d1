package ad;

import ad.base.BaseAd;
import ad.model.AdStatus;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A provider for the tests. Its placement id says how it behaves: "loadFail" fails to load,
 * "silent" never answers a load, "playFail" fails to play; any other loads and plays. It answers
 * on the main looper, like an ad SDK; a shown ad closes a second after it starts. EVENTS records
 * what it was asked to do.
 */
public class FakeAd extends BaseAd {
    public static final List<String> EVENTS = new ArrayList<>();
    public int inits;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override protected String getAdName() {
        return "FakeAd";
    }

    @Override protected void init() {
        inits++;
    }

    private String placement() {
        return getAdInstanceConfiguration().adPlacementId;
    }

    @Override protected void startLoad() {
        final String placement = placement();
        EVENTS.add("load:" + placement);
        setAdStatus(AdStatus.AD_STATUS_LOAD_START);
        if (placement.contains("silent")) {
            return;
        }
        handler.post(() -> setAdStatus(placement.contains("loadFail")
                ? AdStatus.AD_STATUS_LOAD_FAIL : AdStatus.AD_STATUS_LOAD_LOAD_READY));
    }

    @Override protected void startPlay() {
        final String placement = placement();
        EVENTS.add("play:" + placement);
        if (placement.contains("playFail") || getAdStatus() != AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            handler.post(() -> setAdStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR));
            return;
        }
        handler.post(() -> {
            setAdStatus(AdStatus.AD_STATUS_PLAY_START);
            setAdStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
            setAdStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        });
        handler.postDelayed(() -> setAdStatus(AdStatus.AD_STATUS_PLAY_CLOSED), 1000);
    }

    @Override protected void destroyInstance() {
        EVENTS.add("destroy");
    }
}

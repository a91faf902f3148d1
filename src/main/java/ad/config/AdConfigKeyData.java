/*
 * Value key for a map of ad instances: two keys are equal exactly when provider type and placement
 * are equal.
 */
package ad.config;

import java.util.Objects;

/**
 * Map key of an ad instance: its provider type and placement id.
 */
public class AdConfigKeyData {
    private final int adProviderType;
    private final String placement;

    public AdConfigKeyData(int adProviderType, String placement) {
        this.adProviderType = adProviderType;
        this.placement = placement;
    }

    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdConfigKeyData)) {
            return false;
        }
        AdConfigKeyData that = (AdConfigKeyData) o;
        // Objects.equals makes two null placements equal instead of throwing.
        return adProviderType == that.adProviderType && Objects.equals(placement, that.placement);
    }

    @Override public int hashCode() {
        // Built from the same two fields as equals, so equal keys land in the same hash bucket.
        return Objects.hash(adProviderType, placement);
    }

    @Override public String toString() {
        return "AdConfigKeyData{adProviderType=" + adProviderType + ", placement=" + placement + "}";
    }
}

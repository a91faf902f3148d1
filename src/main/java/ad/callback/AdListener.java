package ad.callback;

/**
 * Common type of the per-ad load and play listeners.
 */
public interface AdListener {
}

package com.elrania.adlibrary.ad.scheme.watchvideo;

/**
 * An ad strategy, named by the key its video plays are counted under.
 */
public interface IBaseStrategy {
    String getStrategyKeyName();
}

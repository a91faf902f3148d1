package com.elrania.adlibrary.config;

/**
 * Built-in values used when the ad config names none.
 */
public class Resource {
    /**
     * Unity Ads game id used until the ad config gives one (a placeholder: put the game's own id here).
     */
    public static final String UNITYADS_KEY = "UNITY_GAME_ID";
}

package com.elrania.adlibrary.adConfig

/**
 * The ad config of the server, read by Gson: only the properties AdConfigManager reads.
 */
class AdConfigBean {
    var videoAdEnable: Int? = null
    var interstitialAdEnable: Int? = null
    var enableAdPlayInterval: Boolean? = null
    /** minutes */
    var adPlayInterval: Int? = null
    var videoLimitPeriodList: String? = null
    var interstitialLimitPeriodList: String? = null
    var unityAdsGameID: String? = null
    var unitTypeList: List<UnitType>? = null
    var videoAdPlacementIdList: List<AdPlacement>? = null
    var interstitialAdPlacement: List<AdPlacement>? = null
    var videoAdLimit: Map<String, Int>? = null
    var interstitialAdLimit: Map<String, Int>? = null

    /** The comma separated provider lists of one ad position. */
    class UnitType {
        var adPosition: String = ""
        var videoTypeAdList: String = ""
        var interstitialTypeAdList: String = ""
    }

    /** The placement ids of one provider type, per ad position. */
    class AdPlacement {
        var adType: String = ""
        var adPositionList: List<PositionPlacement>? = null
    }

    class PositionPlacement {
        var adPosition: Int = 0
        var normalPlacementId: String = ""
        var trackPlacementId: String = ""
    }
}

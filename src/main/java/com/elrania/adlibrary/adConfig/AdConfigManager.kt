/*
 * Holds the app's ad configuration in one process-wide singleton. initAdConfig first restores a
 * cached JSON reply through ToolsForAd and parses its data.config object into an AdConfigBean. It
 * then fetches a fresh reply over HTTP, and a successful parse of that reply replaces both the
 * bean and the cache. Every getter reads adConfigBean and falls back to a fixed default when the
 * bean or the field is null, so callers get usable values before any config loads. countryCode,
 * appType and isDebug are set in initAdConfig before the fetch because they shape the request URL.
 */
package com.elrania.adlibrary.adConfig

import android.content.Context
import android.util.Log
import com.elrania.adlibrary.ad.tool.ToolsForAd
import com.elrania.adlibrary.config.Resource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import org.json.JSONObject

class AdConfigManager private constructor() {

    /**
     * Raw JSON of the last cached or fetched reply; empty until initAdConfig loads a cache or a
     * fetch responds.
     */
    var adConfigString: String = ""
    /**
     * Parsed data.config of the reply; while it is null, every getter returns its default.
     */
    var adConfigBean: AdConfigBean? = null
    var isDebug = false

    private var countryCode = "US"
    private var appType = "0"
    var gameLevel = 1

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance once, even if several threads touch it first at
         * the same time.
         */
        val instance: AdConfigManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AdConfigManager()
        }
    }

    /**
     * Port of a config server on this machine (the stand-in of stubs/server.py); when set (> 0),
     * getUrl() points there instead of at the hosts below.
     */
    var localServerPort = 0

    /**
     * The base URL is chosen by priority: a positive localServerPort wins over isDebug, and
     * isDebug wins over the production host.
     */
    fun getUrl(): String {
        return if (localServerPort > 0) {
            "http://127.0.0.1:$localServerPort/config/client"
        } else if (isDebug) {
            "https://apigateway.adconfig-test.example:9230/config/client"//test
        } else {
            "https://gateway.adconfig.example/config/client"
        }
    }

    /**
     * Only cc and appType vary; osType, group and source are fixed in the query appended to
     * getUrl().
     */
    fun getArgs(): String {
        return "?cc=${countryCode}&appType=${appType}&osType=2&group=ad&source=-1"
    }

    /**
     * 从服务器拉取配置
     */

    fun getAdConfigFromServer(context: Context) {
        val client = okhttp3.OkHttpClient()
        val request =
                okhttp3.Request.Builder().get().url("${getUrl()}${getArgs()}").build()
        val call = client.newCall(request)
        Log.d("AdConfigLog", "getAdConfigFromServer url ${getUrl()}${getArgs()}")
        // enqueue is asynchronous, so this method returns before adConfigBean changes, and the
        // callbacks run on OkHttp's background threads.
        call.enqueue(object : okhttp3.Callback {
            // On a network failure the previous bean and the cached string stay as they were.
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                Log.d("AdConfigLog", "getAdConfigFromServer onFailure ${e.message}")
                e.printStackTrace()
            }

            override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) {
                try {
                    // The raw body is stored before any parsing, so a body that fails to parse
                    // still replaces adConfigString while adConfigBean keeps its old value.
                    adConfigString = response.body()!!.string()
                    val jsonObject = JSONObject(adConfigString)
                    // optString returns "" when the key is absent, and JSONObject("") throws,
                    // which sends control to the catch below.
                    val jsonObjectData = JSONObject(jsonObject.optString("data"))
                    val config: AdConfigBean = Gson().fromJson<AdConfigBean>(jsonObjectData.optString("config"), object : TypeToken<AdConfigBean>() {}.type)
                    adConfigBean = config
                    // The cache is written only after the parse steps above completed without
                    // throwing.
                    ToolsForAd.saveAdConfig(context, adConfigString)
                    Log.d("AdConfigLog", "getAdConfigFromServer onResponse $adConfigString")
                } catch (e: Exception) {
                    Log.e("AdConfigLog", "getAdConfigFromServer onResponse Exception")
                    e.printStackTrace()

                }
            }
        })
    }

    /**
     * 初始化存存配置和服务器中的配置
     */
    fun initAdConfig(context: Context?, countryCode: String?, appType: String?, isDebug: Boolean) {

        // API 21 and lower skip all setup, so the bean stays null and each getter returns its
        // default.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以下的版本不做初始化
            Log.i("AdConfigLog", "android version small 5.0 return")
            return
        }
        if (context == null) {
            return
        }

        // Null or empty arguments fall back to "US" and "0", the same values the fields start
        // with.
        this.countryCode = if (countryCode == null || "" == countryCode) {
            "US"
        } else {
            countryCode
        }
        this.appType = if (appType == null || "" == appType) {
            "0"
        } else {
            appType
        }
        this.isDebug = isDebug

        // The cache is loaded first so getters serve the last saved config while the network fetch
        // is pending.
        adConfigString = ToolsForAd.getAdConfig(context)

        try {
            if (!ToolsForAd.isEmpty(adConfigString)) {
                val jsonObject = JSONObject(adConfigString)
                val jsonObjectData = JSONObject(jsonObject.optString("data"))
                val config: AdConfigBean = Gson().fromJson<AdConfigBean>(jsonObjectData.optString("config"), object : TypeToken<AdConfigBean>() {}.type)
                adConfigBean = config
            }
            // This call sits inside the try, so a cached string that fails to parse also skips the
            // server fetch.
            getAdConfigFromServer(context)
        } catch (e: Exception) {

            Log.e("AdConfigLog", "initAdConfig Exception")
            e.printStackTrace()
        }

    }

    fun getInterstitialAdEnable(): Int {
         // Returns 1 when no config or field is present; getVideoEnable uses the same default.
         return  adConfigBean?.interstitialAdEnable ?: 1
    }

    fun getVideoEnable(): Int {
        return  adConfigBean?.videoAdEnable ?: 1
    }


    /**
     * The inline forEach lets return exit this method directly. The first provider whose adType
     * matches and has an entry with an equal adPosition wins; for example, adProviderType "x",
     * position 3 and isTrackPlacementId false return that entry's normalPlacementId, and "" is
     * returned when nothing matches.
     */
    fun getVideoPlacementId(adProviderType: String, adPosition: Int, isTrackPlacementId: Boolean): String {
        adConfigBean?.videoAdPlacementIdList?.forEach {
            if (adProviderType == it.adType) {
                it.adPositionList?.forEach {
                    if (it.adPosition == adPosition) {
                        return if (isTrackPlacementId) {
                            it.trackPlacementId
                        } else {
                            it.normalPlacementId
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Same first-match lookup as getVideoPlacementId, but over interstitialAdPlacement.
     */
    fun getInterstitialPlacementId(adProviderType: String, adPosition: Int, isTrackPlacementId: Boolean): String {
        adConfigBean?.interstitialAdPlacement?.forEach {
            if (adProviderType == it.adType) {
                it.adPositionList?.forEach {
                    if (it.adPosition == adPosition) {
                        return if (isTrackPlacementId) {
                            it.trackPlacementId
                        } else {
                            it.normalPlacementId
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * 来源国家
     */
    fun getCountryCode():String {
        return countryCode
    }

    fun setCountryCode(countryCode: String) {
        this.countryCode = countryCode
    }

    /**
     *  包名类型
     */
    fun getAppType():String {
        return appType
    }

    fun setAppType(appType: String) {
        this.appType = appType
    }

    fun isAdPlayIntervalEnable(): Boolean {
        return adConfigBean?.enableAdPlayInterval ?: false
    }
    /**
     *  same ad show distance time
     */
    fun getAdPlayTimeInterval() :Long {
        // adPlayInterval is in minutes and is converted to milliseconds; with no value it uses 2,
        // giving 2 * 60 * 1000 = 120000. The * 60 is done in Int before toLong.
        return ((adConfigBean?.adPlayInterval ?: 2) * 60).toLong() * 1000
    }

    /**
     * 设置广告展示的游戏关卡
     */
    fun setGameLevels(gameLevel: Int) {
        this.gameLevel = gameLevel
    }

    /**
     * 游戏关卡，只包含analyticsJson一个key
     */
    fun getGameLevelMap(): MutableMap<String, Int> {
        // A new map is built on every call, so callers can change it without touching gameLevel.
        val gameLevelsMap = HashMap<String, Int>()
        gameLevelsMap["analyticsJson"] = gameLevel
        return gameLevelsMap
    }

    fun getInterstitialLimitPeriodList(): String {
        return   adConfigBean?.interstitialLimitPeriodList ?: ""
    }

    fun getVideoLimitPeriodList(): String {
        return   adConfigBean?.videoLimitPeriodList ?: ""
    }
    /**
     * adStyle "1" selects the video list and any other value selects the interstitial list, taken
     * from the first unit entry whose adPosition matches; returns "" when none matches.
     */
    fun getAdList(adPosition: String, adStyle: String): String {
       adConfigBean?.unitTypeList?.forEach { it ->
            if (adPosition == it.adPosition) {
                return if ("1" == adStyle) { // video
                    it.videoTypeAdList
                } else {
                    it.interstitialTypeAdList
                }
            }
       }
        return ""
    }

    fun getAdLimitWithPlacementId(placementId:String): Int? {
        // Returns 0 when there is no bean, no map or no such key; a key present with a null value
        // returns null.
        return  if (adConfigBean?.interstitialAdLimit?.containsKey(placementId) ?: false) {
            adConfigBean?.interstitialAdLimit?.get(placementId)
        } else {
            0
        }
    }
    fun getUnityAdsGameID():String {
        return adConfigBean?.let {
             // An empty id, as judged by ToolsForAd.isEmpty, falls back to Resource.UNITYADS_KEY,
             // just like a missing bean does.
             if (!ToolsForAd.isEmpty(it.unityAdsGameID)) {
                 it.unityAdsGameID!!
             } else {
                 Resource.UNITYADS_KEY
            }
        } ?: Resource.UNITYADS_KEY
    }

    /**
     * Same key lookup and 0 fallback as getAdLimitWithPlacementId, but over videoAdLimit.
     */
    fun getVideoAdLimitWithPlacementId(placementId: String): Int? {
        return if (adConfigBean?.videoAdLimit?.containsKey(placementId) ?: false) {
            adConfigBean?.videoAdLimit?.get(placementId)
        } else {
            0
        }
    }

}

/*
 * Event name strings: two arrays indexed by home tab position, plus single names for item taps,
 * download sub-tabs and search.
 */
package com.milalix.tinyapp.context;

public class EventNames {
    /**
     * Four-tab layout; index matches tab position.
     */
    public static final String EVENT_HOMETAB_CLICK[] = new String[] {
            "mainTabClick",
            "favTabClick",
            "downloadTabClick",
            "mineTabClick"
    };

    /**
     * Five-tab layout with separate video and audio tabs, so "favTabClick" sits at index 2 here
     * but at index 1 above.
     */
    public static final String EVENT_HOMETAB_CORE_CLICK[] = new String[] {
            "videoTabClick",
            "audioTabClick",
            "favTabClick",
            "downloadTabClick",
            "mineTabClick"
    };


    public static final String EVENT_OFFLINE_STORE_ITEM_CLICK = "offlineItemClick";
    public static final String EVENT_RECOMMEND_APPS_ITEM_CLICK = "goodAppItemClick";
    public static final String EVENT_HOT_ACTIVITY_CLICK = "hotActivityClick";
    public static final String EVENT_HOME_BANNER_CLICK = "homeBannerClick";
    public static final String EVENT_VIDEO_ITEM_FAV_CLICK = "resourceFav";
    public static final String EVENT_VIDEO_ITEM_DOWNLOAD_CLICK = "resourceDownload";
    public static final String EVENT_VIDEO_ITEM_PLAY_CLICK = "resourcePlay";

    public static final String EVENT_DOWNLOAD_DOWNLOADING_CLICK = "subTabDownloading";
    public static final String EVENT_DOWNLOAD_DOWNLOADED_CLICK = "subTabDownloaded";
    public static final String EVENT_RESOURCE_SEARCH = "resourceSearch";
}

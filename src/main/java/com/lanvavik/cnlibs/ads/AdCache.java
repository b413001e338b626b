/*
 * Keeps loaded ads per placement key in one static map. addAd and hasAd first prune, in place,
 * every ad whose isAvailable() is false, so shown, clicked, closed, destroyed or invalid ads leave
 * the pool.
 */
package com.lanvavik.cnlibs.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 广告缓存池类，按广告位缓存广告实例
 */
class AdCache {

    private static final Map<String, List<Ad>> adsByPlacement = new HashMap<>();

    static void addAd(String key, Ad ad) {
        List<Ad> ads = getValidAds(key);
        if (ads == null) {
            ads = new ArrayList<>();
            adsByPlacement.put(key, ads);
        }
        ads.add(ad);
    }

    static boolean hasAd(String key) {
        final List<Ad> ads = getValidAds(key);
        return ads != null && !ads.isEmpty();
    }

    /**
     * Does not prune; call hasAd first, which prunes the list so index 0 is available, since a
     * missing key or emptied list makes this call throw.
     */
    static Ad getAd(String key) {
        return adsByPlacement.get(key).get(0);
    }

    private static List<Ad> getValidAds(String key) {
        final List<Ad> ads = adsByPlacement.get(key);
        if (null != ads) {
            final ListIterator<Ad> iterator = ads.listIterator();
            while (iterator.hasNext()) {
                final Ad ad = iterator.next();
                if (!ad.isAvailable()) {
                    iterator.remove();
                }
            }
        }
        return ads;
    }
}

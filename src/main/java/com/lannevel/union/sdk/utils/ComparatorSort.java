package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionCachedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.Comparator;

/**
 * 缓存广告按cpm从高到低排序，取get(0)即为cpm最高的广告
 */
public class ComparatorSort implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        return Double.compare(cpmOf(o2), cpmOf(o1));
    }

    private static double cpmOf(Object ad) {
        String cpm = null;
        if (ad instanceof UnionCachedAd) {
            cpm = ((UnionCachedAd) ad).getCpm();
        } else if (ad instanceof UnionRewardVideoAd) {
            cpm = ((UnionRewardVideoAd) ad).getCpm();
        }
        try {
            return Double.parseDouble(cpm);
        } catch (Exception e) {
            return 0;
        }
    }
}

package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.ad.BidInfo;

import java.util.Comparator;

/**
 * mtg bidding 出价按价格从高到低排序
 */
public class MtgComparatorSort implements Comparator<BidInfo> {

    @Override
    public int compare(BidInfo o1, BidInfo o2) {
        return Double.compare(priceOf(o2), priceOf(o1));
    }

    private static double priceOf(BidInfo bidInfo) {
        try {
            return Double.parseDouble(bidInfo.getPrice());
        } catch (Exception e) {
            return 0;
        }
    }
}

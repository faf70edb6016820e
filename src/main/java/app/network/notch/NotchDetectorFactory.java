/*
 * Chooses one NotchDetector per device brand and reuses it. getDetector checks BrandChecker's
 * vendor predicates in order A to E and returns the matching vendor detector, falling back to
 * GenericNotchDetector when none matches. getDefaultDetector always yields DefaultNotchDetector.
 * Each detector is created on first request and stored in one static map keyed by its class name,
 * so later calls return the same instance.
 */
package app.network.notch;

import app.network.BrandChecker;
import app.network.notch.vendor.DefaultNotchDetector;
import app.network.notch.vendor.GenericNotchDetector;
import app.network.notch.vendor.VendorANotchDetector;
import app.network.notch.vendor.VendorBNotchDetector;
import app.network.notch.vendor.VendorCNotchDetector;
import app.network.notch.vendor.VendorDNotchDetector;
import app.network.notch.vendor.VendorENotchDetector;

import java.util.HashMap;
import java.util.Map;

public class NotchDetectorFactory {
    //多个话要加缓存
    private static final String keyA = VendorANotchDetector.class.getName();
    private static final String keyB = VendorBNotchDetector.class.getName();
    private static final String keyC = VendorCNotchDetector.class.getName();
    private static final String keyD = VendorDNotchDetector.class.getName();
    private static final String keyE = VendorENotchDetector.class.getName();
    private static final String keyF = GenericNotchDetector.class.getName();
    private static final String keyG = DefaultNotchDetector.class.getName();
    /**
     * Holds at most one instance per detector class, keyed by class name; entries are never
     * removed.
     */
    private static Map detectorCache = new HashMap();
    public static NotchDetector getDefaultDetector(){
        if(detectorCache.containsKey(keyG)) {
            return (NotchDetector)detectorCache.get(keyG);
        }
        NotchDetector obj = new DefaultNotchDetector();
        detectorCache.put(keyG,obj);
        return obj;
    }
    /**
     * Private getters are offset by one letter from the keys they use: getDetectorB serves keyA
     * and VendorA, getDetectorC serves keyB and VendorB, and so on up to getDetectorF for VendorE.
     */
    private static NotchDetector getDetectorB(){
        if(detectorCache.containsKey(keyA)) {
            return (NotchDetector)detectorCache.get(keyA);
        }
        NotchDetector obj = new VendorANotchDetector();
        detectorCache.put(keyA,obj);
        return obj;
    }
    private static NotchDetector getDetectorC(){
        if(detectorCache.containsKey(keyB)) {
            return (NotchDetector)detectorCache.get(keyB);
        }
        NotchDetector obj = new VendorBNotchDetector();
        detectorCache.put(keyB,obj);
        return obj;
    }
    private static NotchDetector getDetectorD(){
        if(detectorCache.containsKey(keyC)) {
            return (NotchDetector)detectorCache.get(keyC);
        }
        NotchDetector obj = new VendorCNotchDetector();
        detectorCache.put(keyC,obj);
        return obj;
    }
    private static NotchDetector getDetectorE(){
        if(detectorCache.containsKey(keyD)) {
            return (NotchDetector)detectorCache.get(keyD);
        }
        NotchDetector obj = new VendorDNotchDetector();
        detectorCache.put(keyD,obj);
        return obj;
    }
    private static NotchDetector getDetectorF(){
        if(detectorCache.containsKey(keyE)) {
            return (NotchDetector)detectorCache.get(keyE);
        }
        NotchDetector obj = new VendorENotchDetector();
        detectorCache.put(keyE,obj);
        return obj;
    }

    public static NotchDetector getDetector(){
        // Only the first predicate that returns true counts, so the earlier vendor in this chain
        // wins.
        if(BrandChecker.isVendorA()){
            return getDetectorB();
        }else if(BrandChecker.isVendorB()){
            return getDetectorC();
        }else if(BrandChecker.isVendorC()){
            return getDetectorD();
        }else if(BrandChecker.isVendorD()){
            return getDetectorE();
        }else if(BrandChecker.isVendorE()){
            return getDetectorF();
        }
        // When no brand matched, the generic detector is cached under keyF. That key differs from
        // keyG in getDefaultDetector, so the two fallbacks are separate instances.
        if(detectorCache.containsKey(keyF)) {
            return (NotchDetector)detectorCache.get(keyF);
        }
        NotchDetector obj = new GenericNotchDetector();
        detectorCache.put(keyF,obj);
        return obj;
    }
}

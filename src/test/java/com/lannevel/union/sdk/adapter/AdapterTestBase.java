package com.lannevel.union.sdk.adapter;

import static org.junit.Assert.assertEquals;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionConfigBackListener;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.Before;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** AdUnionTool.initialize with an app id for every network; listeners that record what they are told. */
abstract class AdapterTestBase extends UnionTestBase {

    /** Calls made on listeners from {@link #recorder}: "method:firstArg"; what onLoad got, in order. */
    final List<String> calls = new ArrayList<>();
    final List<Object> loaded = new ArrayList<>();

    @Before
    public void initializeAllNetworks() throws Exception {
        AdUnionTool.Builder builder = new AdUnionTool.Builder().setContext(activity).setDeviceId("dev-1")
                .setBaseUrl(server.baseUrl()).setAppKey("mtg", "mtg-id&mtg-key").setAppKey("smb", "smb-key&smb-secret");
        for (String source : new String[]{"tt", "gdt", "ks", "ssp", "vv", "op", "hw"}) {
            builder.setAppKey(source, source + "-app");
        }
        UnionActivityUtils.getInstance().setCurrentActivity(activity);
        AdUnionTool.initialize(builder.build(), recorder(UnionConfigBackListener.class));
        for (int i = 0; i < 200 && calls.isEmpty(); i++) {
            idle(0);
        }
        assertEquals("[onSuccess:1001]", calls.toString());
        Thread.sleep(300);
        calls.clear();
    }

    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : (Object) System.identityHashCode(proxy);
            }
            Object first = args == null ? "" : args[0] instanceof List ? ((List<?>) args[0]).get(0) : args[0];
            calls.add(method.getName() + ":" + (first instanceof String || first instanceof Number || first instanceof Boolean ? first : ""));
            if (method.getName().equals("onLoad")) {
                loaded.add(first);
            }
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    <T> T find(Class<T> type) {
        List<T> ads = all(type);
        if (ads.isEmpty()) {
            throw new AssertionError(type.getSimpleName() + " not loaded: " + calls);
        }
        return ads.get(0);
    }

    <T> List<T> all(Class<T> type) {
        List<T> ads = new ArrayList<>();
        for (Object ad : loaded) {
            if (type.isInstance(ad)) {
                ads.add(type.cast(ad));
            }
        }
        return ads;
    }

    /** Whether the tracking server got the event with a body that holds the text. */
    boolean tracked(String event, String text) throws InterruptedException {
        Thread.sleep(200);
        for (String body : server.received) {
            if (body.contains("\"event\":\"" + event + "\"") && body.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static UnionAdSlot slot(long slotId, String unitId) {
        UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(slotId).build();
        slot.setUnitId(unitId);
        slot.setCpm("30.00");
        return slot;
    }

    static String source(Object ad) {
        return ((UnionRewardVideoAd) ad).getAdInfo(AdTool.getAdTool().getAdxManager().getAdUnionId()).getSource();
    }
}

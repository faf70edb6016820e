package com.valdanor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CrashReportTest {

    @Test
    public void crashAndLagReportsCarryTheirParts() throws Exception {
        JSONObject crash = CrashInfo.toJson("main", 1L, 2L, 1f, 2f, 3f, true, "trace", "1s", "t", "1",
                "java", "NPE", true, "reason", "", "x", "", "", "");
        assertFalse(crash.getBoolean("nativeCrash"));
        JSONArray threads = new JSONArray().put(ThreadInfo.toJson(1, 1, "main", true,
                new JSONArray().put(StackFrame.toJson("App", "run", 0))));
        JSONObject lag = CatonReport.buildCatonReport("r1", new JSONObject(), DeviceInfo.toJson("d", "a", "b", "m",
                "rom", "arm", "15", false, "zh", 1f), crash, threads);
        assertEquals("r1", lag.getString("id"));
        assertEquals("run", lag.getJSONArray("threadBases").getJSONObject(0).getJSONArray("stacks").getJSONObject(0).getString("symbolName"));
        assertEquals("NPE", lag.getJSONObject("crashInfoBase").getString("exceptionName"));
    }
}

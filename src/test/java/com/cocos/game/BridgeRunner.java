package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.JsbReflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part: starts the stand-in servers (StandIns) and AppActivity under Robolectric, then makes the
 * JS game's calls read from the file named by -Dcalls (one jsb.reflection.callStaticMethod(...) a line) and prints
 * each call's return value, every evalString callback the game would receive and what it shows: toasts, ad views
 * over the game, activities it starts (its own are started and run). After each call the program's threads and
 * 20 s of main-looper time run (ad timers, network answers). At the end: what the stand-in servers received.
 * Run: mvn -q test -Dtest=BridgeRunner -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeRunner {

    @Test
    public void run() throws Exception {
        StandIns servers = new StandIns(RuntimeEnvironment.getApplication());
        try {
            run(System.getProperty("calls"));
            Thread.sleep(500);
            System.out.println("game report server got: " + servers.bridge.reports.size() + " posts, telemetry config requests: "
                    + servers.bridge.payloads.size() + "; ad union tracking/impression posts: " + servers.adx.received.size());
            java.util.Map<String, Integer> fills = new java.util.TreeMap<>();
            for (String body : servers.adx.received) {
                org.json.JSONObject event = body.startsWith("/ad/track ") ? new org.json.JSONObject(body.substring(10)) : null;
                if (event != null && "ad_fill".equals(event.optString("event"))) {
                    fills.merge(event.getJSONObject("params").optString("unitId"), 1, Integer::sum);
                }
            }
            System.out.println("ad union fills by unit: " + fills);
        } finally {
            servers.stop();
        }
    }

    private void run(String file) throws Exception {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = game.get();
        System.out.println("AppActivity started, resumed: " + activity.isResumed());
        printCallbacks();
        if (file == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("//") || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            List<Object> args = parseArguments(line.substring(line.indexOf('(') + 1, line.lastIndexOf(')')));
            try {
                Object result = JsbReflection.callStaticMethod((String) args.get(0), (String) args.get(1), (String) args.get(2),
                        args.subList(3, args.size()).toArray());
                System.out.println("< " + result);
                settle();
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            printCallbacks();
            printShown(game);
        }
    }

    private static int toasts;
    private static String adViews = "";
    private static String shellWindows = "[]";

    /** New toasts, the ad views over the game, started activities (the program's own are run until they finish). */
    private static void printShown(ActivityController<AppActivity> game) throws Exception {
        AppActivity activity = game.get();
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            android.widget.Toast toast = ShadowToast.getLatestToast();
            System.out.println("  toast: " + (toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView())));
        }
        ViewGroup over = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String views = "banner views " + ((ViewGroup) over.getChildAt(0)).getChildCount() + ", feed views "
                + ((ViewGroup) over.getChildAt(1)).getChildCount() + ", loading cover " + (over.getChildAt(2).isShown() ? "on" : "off");
        if (!views.equals(adViews)) {
            System.out.println("  over the game: " + (adViews = views));
        }
        List<String> windows = new ArrayList<>(); // the shell's (MessageBubbleView: the floating icon)
        for (android.view.View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (!window.getClass().getSimpleName().equals("DecorView")) {
                windows.add(window.getClass().getSimpleName());
            }
        }
        if (!windows.toString().equals(shellWindows)) {
            System.out.println("  windows over the game: " + (shellWindows = windows.toString()));
        }
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  started: " + intent);
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                game.pause();
                Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                settle();
                System.out.println("  " + started.getLocalClassName() + " ran; finished: " + started.isFinishing());
                game.resume();
            }
        }
    }

    private static String text(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(i > 0 ? " / " : "").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Lets the program's threads answer and the main looper's clock run 20 s. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    private static void printCallbacks() {
        for (String js : CocosJavascriptJavaBridge.takeEvaluated()) {
            System.out.println("  evalString: " + js);
        }
    }

    /** JS literals separated by commas: "strings" (with \ escapes), numbers, true/false. */
    private static List<Object> parseArguments(String text) {
        List<Object> out = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == ',' || Character.isWhitespace(c)) {
                i++;
            } else if (c == '"' || c == '\'') {
                StringBuilder sb = new StringBuilder();
                for (i++; text.charAt(i) != c; i++) {
                    sb.append(text.charAt(i) == '\\' ? text.charAt(++i) : text.charAt(i));
                }
                out.add(sb.toString());
                i++;
            } else {
                int end = text.indexOf(',', i);
                String token = (end < 0 ? text.substring(i) : text.substring(i, end)).trim();
                out.add("true".equals(token) || "false".equals(token) ? (Object) Boolean.valueOf(token) : Double.valueOf(token));
                i = end < 0 ? text.length() : end;
            }
        }
        return out;
    }
}

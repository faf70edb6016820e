package com.cocos.game;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.JsbReflection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part: starts AppActivity under Robolectric, then makes the JS game's calls read from the
 * file named by -Dcalls (one jsb.reflection.callStaticMethod(...) a line) and prints each call's return value
 * and every evalString callback the game would receive.
 * Run: mvn -q test -Dtest=BridgeRunner -Dcalls=examples/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeRunner {

    @Test
    public void run() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity started, resumed: " + activity.isResumed());
        printCallbacks();
        String file = System.getProperty("calls");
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
                ShadowLooper.idleMainLooper();
                System.out.println("< " + result);
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            printCallbacks();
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

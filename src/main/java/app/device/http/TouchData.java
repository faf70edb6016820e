package app.device.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TouchData {
    public static List<Integer> moveXs = new ArrayList<>();
    public static List<Integer> moveYs = new ArrayList<>();
    public static HashMap<String, String> data = new HashMap<>();

}

package app.device.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CodeRegistry {
    public static List<Integer> ids = new ArrayList<>();
    public static List<Integer> codes = new ArrayList<>();
    public static HashMap<String, String> properties = new HashMap<>();

}

package wkb.core2.export;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    /**
     * Timeout codes of temporary strokes (Config.setTempActionTimeout) to milliseconds; "0s"
     * keeps the stroke.
     */
    public static final Map<String, Integer> tempActionTimeout = new HashMap<>();

    static {
        tempActionTimeout.put("0s", 0);
        tempActionTimeout.put("1s", 1000);
        tempActionTimeout.put("3s", 3000);
        tempActionTimeout.put("5s", 5000);
        tempActionTimeout.put("10s", 10000);
    }
}

/*
 * Fixed lookup table filled once at class load; hasRegionCode only tests whether a key is present
 * and returns false for null without touching the map.
 */
package app.ads;

import java.util.HashMap;

public class RegionCodeMap {
    public static HashMap<String, String> regionCodes = new HashMap<>();

    static {
        regionCodes.put("7af2f362-fb00-416b-b941-f862f4e65e47", "cl");
        regionCodes.put("55a65974-779e-4cc6-8d31-47e08feb092b", "cl");
        regionCodes.put("abb4451c-7563-410a-b2b1-1ca89656a24f", "mbx");
    }

    public static boolean hasRegionCode(String regionCode) {
        if (regionCode == null) {
            return false;
        }

        return regionCodes.containsKey(regionCode);
    }
}

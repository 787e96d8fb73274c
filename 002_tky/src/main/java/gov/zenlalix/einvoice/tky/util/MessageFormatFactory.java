/*
 * Maps a version, a category and a process to the message type codes to import, and returns an
 * empty array, never null, when no rule matches. Comparisons are case-sensitive and safe with null
 * arguments because the constant is the receiver. Versions v31 and v32 give identical results. In
 * those versions B2C and B2P ignore the process, whereas v40 requires EXCHANGE for B2B, STORAGE
 * for B2S and MESSAGE for B2P. The flag only changes B2P results, switching them from the E04
 * codes to the E05 codes.
 */
package gov.zenlalix.einvoice.tky.util;

public class MessageFormatFactory {
    /**
     * Returns the message formats to import for the given version, category and process.
     * @param version include v10,v31,v32,v40
     * @param category include R2C,B2B,B2C,B2S,B2P
     * @param process include STORAGE,EXCHANGE,MESSAGE
     * @return String list of import target.
     */
    public static String[] getMessageFormatList(String version, String category, String process){
        // Delegates with the flag false, so B2P yields E0401 and E0402.
        return getMessageFormatList(version, category, process, false);
    }

    /**
     * For example, ("v40", "B2P", "MESSAGE", true) returns E0501 to E0504, while ("v40", "B2P",
     * "STORAGE", true) returns an empty array.
     */
    public static String[] getMessageFormatList(String version, String category, String process, boolean isE05XXDl){
        if("v10".equals(version)) {
            // v10 has only one rule: R2C with STORAGE.
            if("R2C".equals(category) && "STORAGE".equals(process)){
                return new String[] {"R0401", "R0501", "R0701", "S0401", "S0501"};
            }
        }else if("v31".equals(version)) {
            if("B2B".equals(category)){
                if("STORAGE".equals(process)){
                    return new String[] {"A0401", "A0501", "A0601", "B0401", "B0501"};
                }else if("EXCHANGE".equals(process)){
                    return new String[] {"A0101", "A0102", "A0201", "A0202", "A0301", "A0302", "B0101", "B0102", "B0201", "B0202"};
                }
            }else if("B2C".equals(category)){
                return new String[] {"C0401", "C0501", "C0701", "D0401", "D0501"};
            }else if("B2P".equals(category)){
                if (isE05XXDl) {
                    return new String[]{"E0501"};
                }
                return new String[]{"E0401", "E0402"};
            }
        }else if("v32".equals(version)) {
            if("B2B".equals(category)){
                if("STORAGE".equals(process)){
                    return new String[] {"A0401", "A0501", "A0601", "B0401", "B0501"};
                }else if("EXCHANGE".equals(process)){
                    return new String[] {"A0101", "A0102", "A0201", "A0202", "A0301", "A0302", "B0101", "B0102", "B0201", "B0202"};
                }
            }else if("B2C".equals(category)){
                return new String[] {"C0401", "C0501", "C0701", "D0401", "D0501"};
            }else if("B2P".equals(category)){
                if (isE05XXDl) {
                    return new String[]{"E0501"};
                }
                return new String[]{"E0401", "E0402"};
            }
        }else if("v40".equals(version)) {
            if("B2B".equals(category) && "EXCHANGE".equals(process)) {
                return new String[] {"A0101", "A0102", "A0201", "A0202", "A0301", "A0302", "B0101", "B0102", "B0201", "B0202"};
            }else if("B2S".equals(category) && "STORAGE".equals(process)){
                return new String[] {"F0401", "F0501", "F0701", "G0401", "G0501"};
            }else if("B2P".equals(category) && "MESSAGE".equals(process)){
                if (isE05XXDl) {
                    return new String[]{"E0501", "E0502", "E0503", "E0504"};
                }
                return new String[]{"E0401", "E0402"};
            }
        }
        // Also covers v10 B2B and v40 B2C, among other unmatched combinations.
        return new String[] {};
    }
}

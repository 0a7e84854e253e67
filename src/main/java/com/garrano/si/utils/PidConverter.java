package com.garrano.si.utils;

/**
 *
 * Tool to convert pid
 */
public class PidConverter {

    /**
     * Convert pid to the old format for support old. Ex: pid = SHA_2001
     * convert to anotherpid = SHA2001
     */
    public static String convertPidToOldFormat(String pid) {
        String anotherPid = pid;

        // pid must have at least four characters, or charAt throws. "SHA_2001" becomes "SHA2001".
        if (anotherPid.charAt(3) == '_') {
            StringBuilder sb = new StringBuilder(anotherPid);
            anotherPid = sb.deleteCharAt(3).toString();
        }

        return anotherPid;
    }

    /**
     * Convert pid to the new format for support new. Ex: pid = SHA2001 convert
     * to anotherpid = SHA_2001
     */
    public static String convertPidToNewFormat(String pid) {
        String anotherPid = pid;

        // "SHA2001" becomes "SHA_2001"; a pid already in the new form is returned unchanged.
        if (anotherPid.charAt(3) != '_') {
            StringBuilder sb = new StringBuilder(anotherPid);
            anotherPid = sb.insert(3, '_').toString();
        }

        return anotherPid;
    }
    
    public static String convertPidToCHA(String pid) {
        String anotherPid = pid;
        
        // Only the three-letter prefix is swapped: "LCH123" becomes "CHA123"; other pids are
        // unchanged.
        if (pid.startsWith("LCH")) {
        	anotherPid = String.format("CHA%s", pid.substring(3, pid.length()));
        }
        
        return anotherPid;
    }
    
    public static String convertPidToLCH(String pid) {
        String anotherPid = pid;
        
        if (pid.startsWith("CHA")) {
        	anotherPid = String.format("LCH%s", pid.substring(3, pid.length()));
        }
        
        return anotherPid;
    }

}

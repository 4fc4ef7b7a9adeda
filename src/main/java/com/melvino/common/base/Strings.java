/*
 * Helpers for joining strings with commas and for checking whether text is null or blank.
 */
package com.melvino.common.base;

public class Strings {
    public static String join(String[] ss){
        StringBuilder s = new StringBuilder();
        for(String si:ss){
            // A separator goes only between items, so {"a","b"} yields "a,b" with no trailing
            // comma.
            if(s.length()>0){
                s.append(",");
            }
            s.append(si);
        }
        return s.toString();
    }
    public static final boolean isEmpty(String val){
		return val==null||val.trim().length()==0;
	}
}

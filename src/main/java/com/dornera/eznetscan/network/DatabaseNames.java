/*
 * Builds a database key from the name's first five characters, an underscore and the BSSID's hash
 * code, or null if either is blank.
 */
package com.dornera.eznetscan.network;

public final class DatabaseNames {

	public static String buildDatabaseName(String name,String bssId){
		
		String valueKey=null;

		if (bssId != null && bssId.trim().length()!=0 && name!=null && name.trim().length()!=0) {

			String shortName = (name.length() > 5)
					? name.substring(0, 5) : name;
			int hash = bssId.hashCode();
			
			valueKey=shortName+"_"+hash;
		}
		
		return valueKey;
	}
	
}

// Stands in for the Bukkit server API.
package org.bukkit;

public class ChatColor {
	
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		
		char[] chars = text.toCharArray();
		
		for(int i = 0; i < chars.length - 1; i++) {
			
			char code = Character.toLowerCase(chars[i + 1]);
			
			if(chars[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(code) >= 0) {
				chars[i] = '§';
				chars[i + 1] = code;
			}
			
		}
		
		return new String(chars);
		
	}

}

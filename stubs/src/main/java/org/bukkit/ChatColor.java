package org.bukkit;

/**
 * Stand-in for the plugin API, which no registry here serves: the text colours the plugin uses. Each
 * reads as the section sign followed by its format code.
 */
public enum ChatColor {
	BLUE('9'), AQUA('b'), DARK_RED('4'), GREEN('a'), GOLD('6'), LIGHT_PURPLE('d');
	
	private final char code;
	
	ChatColor(char code){
		this.code = code;
	}
	
	@Override
	public String toString(){
		return "\u00a7" + code;
	}
}

package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the plugin API, which no registry here serves: what a plugin's plugin.yml says of
 * it.
 */
public class PluginDescriptionFile {
	
	private final Map<String, Object> yaml;
	
	public PluginDescriptionFile(InputStream in){
		yaml = new Yaml().load(in);
	}
	
	public String getName(){
		return (String) yaml.get("name");
	}
	
	public String getVersion(){
		return String.valueOf(yaml.get("version"));
	}
	
	public String getWebsite(){
		return (String) yaml.get("website");
	}
	
	public String getMain(){
		return (String) yaml.get("main");
	}
	
	@SuppressWarnings("unchecked")
	public Set<String> getCommands(){
		return ((Map<String, Object>) yaml.get("commands")).keySet();
	}
}

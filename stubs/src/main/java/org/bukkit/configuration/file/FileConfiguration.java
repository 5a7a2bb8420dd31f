package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the plugin API, which no registry here serves: a plugin's YAML config. A dotted path
 * names nested sections; a value not set in the file is read from the defaults.
 */
public class FileConfiguration {
	
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private String header;
	private boolean copyDefaults;
	
	/**
	 * Reads the file, or starts empty where there is none, with the defaults read from the given
	 * stream where there is one.
	 */
	public FileConfiguration(File file, InputStream defaults) throws IOException {
		this.values = file.exists() ? read(new FileInputStream(file)) : new LinkedHashMap<>();
		this.defaults = defaults != null ? read(defaults) : new LinkedHashMap<>();
	}
	
	public String getString(String path){
		Object value = get(values, path);
		if(value == null){
			value = get(defaults, path);
		}
		return value == null ? null : value.toString();
	}
	
	@SuppressWarnings("unchecked")
	public void addDefault(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = defaults;
		for(int i = 0; i < keys.length - 1; i++){
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
		}
		section.put(keys[keys.length - 1], value);
	}
	
	public FileConfiguration options(){
		return this;
	}
	
	public FileConfiguration header(String header){
		this.header = header;
		return this;
	}
	
	public FileConfiguration copyDefaults(boolean copyDefaults){
		this.copyDefaults = copyDefaults;
		return this;
	}
	
	/**
	 * Writes the values, after the header as comment lines. With copyDefaults, the default keys
	 * that are missing are written too.
	 */
	public void save(File file) throws IOException {
		if(copyDefaults){
			merge(defaults, values);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = header == null ? "" : "# " + header.replace("\n", "\n# ") + "\n";
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text + new Yaml(options).dump(values));
	}
	
	private static Map<String, Object> read(InputStream in) throws IOException {
		try(in){
			Map<String, Object> map = section(new Yaml().load(in));
			return map != null ? map : new LinkedHashMap<>();
		}
	}
	
	/**
	 * The same tree with every key as text, so that a key such as 1 is found by its path.
	 */
	private static Map<String, Object> section(Object node){
		if(!(node instanceof Map)){
			return null;
		}
		Map<String, Object> section = new LinkedHashMap<>();
		for(Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()){
			Map<String, Object> child = section(entry.getValue());
			section.put(String.valueOf(entry.getKey()), child != null ? child : entry.getValue());
		}
		return section;
	}
	
	private static Object get(Map<String, Object> section, String path){
		Object node = section;
		for(String key : path.split("\\.")){
			if(!(node instanceof Map)){
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}
	
	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> from, Map<String, Object> into){
		for(Map.Entry<String, Object> entry : from.entrySet()){
			Object value = into.putIfAbsent(entry.getKey(), entry.getValue());
			if(value instanceof Map && entry.getValue() instanceof Map){
				merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) value);
			}
		}
	}
}

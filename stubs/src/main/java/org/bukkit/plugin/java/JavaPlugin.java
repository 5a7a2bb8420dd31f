package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the plugin API, which no registry here serves: the base of a plugin's main class.
 * Its config is config.yml in its data folder, with the config.yml bundled in the plugin's jar as
 * defaults.
 */
public class JavaPlugin implements CommandExecutor {
	
	private PluginDescriptionFile description;
	private File dataFolder;
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;
	
	/**
	 * Called by the server before onEnable. Each declared command goes to this plugin until
	 * another executor is set.
	 */
	public final void init(PluginDescriptionFile description, File dataFolder){
		this.description = description;
		this.dataFolder = dataFolder;
		for(String name : description.getCommands()){
			commands.put(name, new Command(name, this));
		}
	}
	
	public void onEnable(){
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return false;
	}
	
	public PluginDescriptionFile getDescription(){
		return description;
	}
	
	public Command getCommand(String name){
		return commands.get(name);
	}
	
	public FileConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}
	
	public void reloadConfig(){
		try{
			config = new FileConfiguration(configFile(), getClass().getResourceAsStream("/config.yml"));
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	public void saveConfig(){
		try{
			getConfig().save(configFile());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	public void saveDefaultConfig(){
		if(configFile().exists()){
			return;
		}
		try(InputStream in = getClass().getResourceAsStream("/config.yml")){
			dataFolder.mkdirs();
			Files.copy(in, configFile().toPath());
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}
	
	private File configFile(){
		return new File(dataFolder, "config.yml");
	}
}

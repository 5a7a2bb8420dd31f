package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the game server, which can't be had here. It loads the plugin whose plugin.yml is on
 * the class path, enables it with the data folder plugins/<name>, then reads console lines:
 * "join <name> <level> [permission ...]" brings a player online, and "<name> <command> [args ...]"
 * is that player typing /<command>.
 */
public class ConsoleServer {
	
	static final Map<String, Player> players = new HashMap<>();
	private static JavaPlugin plugin;
	
	public static void main(String[] args) throws Exception {
		enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null; line = in.readLine()){
			// as on a server, a command that fails is reported and the console goes on
			try{
				handle(line);
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Starts afresh: no player is online and a new instance of the plugin is enabled.
	 */
	public static void enable() throws Exception {
		players.clear();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File("plugins", description.getName()));
		plugin.onEnable();
	}
	
	public static void handle(String line){
		String[] words = line.trim().split("\\s+");
		if(words.length >= 3 && words[0].equals("join")){
			players.put(words[1], new Player(words[1], Integer.parseInt(words[2]), Arrays.asList(words).subList(3, words.length)));
		}else if(words.length >= 2 && players.containsKey(words[0])){
			Command cmd = plugin.getCommand(words[1]);
			if(cmd == null){
				System.out.println("Unknown command: " + words[1]);
			}else{
				cmd.getExecutor().onCommand(players.get(words[0]), cmd, words[1], Arrays.copyOfRange(words, 2, words.length));
			}
		}else if(!line.isBlank()){
			System.out.println("Type: join <name> <level> [permission ...], or <online name> <command> [args ...]");
		}
	}
}

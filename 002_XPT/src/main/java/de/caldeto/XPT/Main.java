/*
 * Runs an experience-level trading plugin. onEnable loads the config. onCommand then handles /xpt,
 * which moves whole levels from the player running it to another online player, and /xprequest,
 * which only sends that player a message asking for levels. Both commands share the info and help
 * screens. Most user-facing texts come from XpTrade.Messages keys in the config, so loadConfig has
 * to run before commands can show them.
 */
package de.caldeto.XPT;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	public static Main instance;
	/**
	 * Prefix put in front of most chat lines and all console lines this class prints.
	 */
	String title = ChatColor.BLUE + "[XPT] ";
	
	String bukkitPage = "http://bit.ly/XPTplugin";
	
	@Override
	public void onEnable() {
		loadConfig();
		
	}


	/**
	 * Always returns true, so Bukkit never prints the description's usage text and every error is
	 * reported by a message here instead. Senders that are not players are turned away before
	 * either command name is checked.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(title + ChatColor.AQUA + "Only players can use this command.");
			return true;
		}
		Player p = (Player)sender;
		if (cmd.getName().equalsIgnoreCase("xpt")) {
			// Read once, before any change. It is used both for the check that the sender has
			// enough levels and to compute the sender's new level.
			int slevel = p.getLevel();
			
			// Without xp.trade the command does nothing and sends no message.
			if(p.hasPermission("xp.trade")) {
				if(args.length == 0) {
					sendPluginInfo(p);
				}else if(args.length == 1) {
					if(args[0].equalsIgnoreCase("help")) {
						sendPluginHelp(p);
					}else
						if(args[0].equalsIgnoreCase("reload")) {
							// Needs xp.reload as well as xp.trade. It re-reads the config from
							// disk, so edited message texts apply from the next command on.
							if(p.hasPermission("xp.reload")) {
								reloadConfig();
							}
					} else if(args[0].equalsIgnoreCase("info")) {
						if(p.hasPermission("xp.info")) {
							p.sendMessage(ChatColor.GOLD + "------------- " + ChatColor.GOLD + "ExpTrade" + ChatColor.GOLD + " -------------");
							p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Playername: " + ChatColor.AQUA + p.getName());
							p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Displayname: " + ChatColor.AQUA + p.getDisplayName());
							p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Playerlevel: " + ChatColor.AQUA + p.getLevel());
							p.sendMessage(ChatColor.GOLD + "-------------------------------");
						}
					}else {
						p.sendMessage(title + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.WrongUsage"));
						p.sendMessage(title + ChatColor.AQUA + "/xpt <player> <level>");
					}
				}else
					if(args.length == 2) {
						try {
							// This call only validates the amount. A non-numeric value like "abc",
							// or one outside int range like "99999999999", throws and gives the
							// usage message.
							Integer.parseInt(args[1]);
						}catch(NumberFormatException e) {
							p.sendMessage(title + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.WrongUsage"));
							p.sendMessage(title + ChatColor.AQUA + "/xpt <player> <level>");
							return true;
						}
						// Checks run in order: negative amount, then sending to yourself, then
						// enough levels. An amount of 0 passes them all, moves no levels and still
						// sends both messages.
						if(Integer.parseInt(args[1]) < 0) {
							p.sendMessage(title + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.NegativeLevel"));
						}else
							if(p == Bukkit.getPlayer(args[0])) {
								p.sendMessage(title + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.Receiver=Sender"));
							}else if(Integer.parseInt(args[1]) <= slevel) {
								Player t = Bukkit.getPlayer(args[0]);
								// receiver is not online
								if(t != null) {
									int tlevel = t.getLevel();
									int tradelevel = Integer.parseInt(args[1]);
									
									// Example: a sender at level 10 who sends 4 to a receiver at
									// level 3 ends at 6, and the receiver ends at 7. The <= check
									// lets the sender reach 0 but not go below it.
									p.setLevel(slevel - tradelevel);
									t.setLevel(tlevel + tradelevel);
									
									p.sendMessage(title + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.Level.Sended.1") + " " + ChatColor.DARK_RED + args[1] + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.Level.Sended.2") + " " + ChatColor.GREEN + t.getDisplayName() + ChatColor.AQUA + ".");
									t.sendMessage(title + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.Level.Received.1") + " "+ ChatColor.DARK_RED + args[1] + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.Level.Received.2") + " "+ ChatColor.GREEN +p.getDisplayName() + ChatColor.AQUA + ".");
								}
							}
					}
			}
		}
		
		// Tested on its own rather than as an else. A command has only one name, so at most one of
		// the two blocks runs.
		if(cmd.getName().equalsIgnoreCase("xprequest")) {
			if(p.hasPermission("xp.request")) {
					if(args.length == 0) {
						sendPluginInfo(p);
					}else if(args.length == 1) {
						if(args[0].equalsIgnoreCase("help")) {
							sendPluginHelp(p);
						}else {
							p.sendMessage(title + ChatColor.AQUA + "Please use the Command the right way.");
							p.sendMessage(title + ChatColor.AQUA + "/xpt <player> <level>");
						}
					}else if(args.length == 2) {
						try {
							Integer.parseInt(args[1]);
						}catch(NumberFormatException e) {
							p.sendMessage(title + ChatColor.AQUA + "Please use the Command the right way.");
							p.sendMessage(title + ChatColor.AQUA + "/xpt <player> <level>");
							return true;
						}
						// t is null when no online player matches. It is only used after the t !=
						// null test.
						Player t = Bukkit.getPlayer(args[0]);
						int slevel = p.getLevel();
						
						
						if(Integer.parseInt(args[1]) < 0) {
							p.sendMessage(title + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.NegativeLevel"));
						}else
								if(p == t) {
									p.sendMessage(title + ChatColor.AQUA + getConfig().getString("XpTrade.Messages.Receiver=Sender"));
								}else if(t != null && Integer.parseInt(args[1]) <= slevel) {
									p.sendMessage(title + ChatColor.AQUA + t.getName() + " " + "was noticed about your request.");
									t.sendMessage(title + ChatColor.AQUA + p.getName() + " " + "requested" + " " + args[1] + " " + "Level from you.");
								}
						}else if(args.length > 2) {
							sendPluginHelp(p);
						}
					}
			
		}
		return true;
		}
	
	/**
	 * Name, version and website come from the plugin's description file.
	 */
	public void sendPluginInfo(Player p) {
		p.sendMessage(ChatColor.GOLD + "------------- " + ChatColor.GOLD + "ExpTrade" + ChatColor.GOLD + " -------------");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Name: " + ChatColor.GOLD + this.getDescription().getName());
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Version: " + ChatColor.GOLD + this.getDescription().getVersion());
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Author: " + ChatColor.GOLD + "Mapleridge");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Website: " + ChatColor.GOLD + this.getDescription().getWebsite());
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Bukkitpage: " + ChatColor.GOLD + bukkitPage);
		p.sendMessage(ChatColor.GOLD + "--------------------------------------------");
	}
	
	public void sendPluginHelp(Player p) {
		p.sendMessage(ChatColor.GOLD + "------------- " + ChatColor.GOLD + "ExpTrade" + ChatColor.GOLD + " -------------");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "This Plugin only contains one command:");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "/xpt <player> <amount>");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Which is used to send a Player a piece "); 
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "of your experiencebar.");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Of course, this amount can't be negative and the");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "recieving Player can't be you. Which is logical.");
		p.sendMessage(ChatColor.GOLD + "------------------------------------");
		// Shows the player's level at the moment help is asked for.
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "You have " + ChatColor.GOLD + p.getLevel() + ChatColor.LIGHT_PURPLE + " Level.");
		p.sendMessage(ChatColor.GOLD + "------------------------------------");
	}
	
	public static Main getInstance() {
		return instance;
	}

	/**
	 * Looks for the config at a fixed path relative to the server's working directory. If it is
	 * missing, the bundled default is written and the method calls itself so the existing-file
	 * branch can run. That branch reloads from disk, merges in any default keys the file lacks and
	 * saves, so keys added to the defaults also appear in an older file.
	 */
	public void loadConfig() {
        File f = new File("plugins/ExpTrade/config.yml");
        if (!f.exists()) {
            this.saveDefaultConfig();
            this.getConfig().options().copyDefaults(true);
            System.out.println(title + "No Config File found.");
            System.out.println(title + "Processing...");
            System.out.println(title + "Config File created");
            // load again now that the default config has been written
            loadConfig();
        } else {
            System.out.println(title + " loaded.");
            this.reloadConfig();
            this.getConfig().options().copyDefaults(true);
            this.saveConfig();
        }
	}
}

/*
 * Bukkit plugin entry point that lets players hand experience levels to one another. On enable it
 * writes default chat messages into the config, publishes itself through the static instance and
 * routes /xprequest to a single Request object, while /xpt reaches this class's onCommand. That
 * handler checks the sender, permission, argument count, amount and target, then moves whole
 * levels from sender to target and tells both. The title prefix and the info and help screens are
 * shared with Request through getInstance().
 */
package de.caldeto.XPT;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Chat prefix used by both command handlers; Request reads it through getInstance().
	 */
	String title = ChatColor.BLUE + "[XPT] ";
	
	/**
	 * Set in onEnable before the Request executor is registered, so Request's calls to
	 * getInstance() see this plugin.
	 */
	public static Main instance;
	
	@Override
	public void onEnable(){
		// Runs first so config.yml already holds every message key before any command reads one.
		this.loadConfig();
		instance = this;
		// One Request is created for the plugin's lifetime, so its request maps persist between
		// /xprequest calls.
		this.getCommand("xprequest").setExecutor(new Request());
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args){
		// Non-player senders are turned away because the trade reads and changes the sender's
		// level.
		if(!(sender instanceof Player)){
			sender.sendMessage(title + ChatColor.AQUA + "Only players can use this command.");
			return true;
		}
		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("xpt")){
			
			// Read once and reused both as the upper bound of the trade and as the base for the
			// subtraction.
			int slevel = p.getLevel();
			
			// Without xp.trade the command does nothing and sends no reply.
			if(p.hasPermission("xp.trade")){
				if (args.length == 0){
					this.sendPluginInfo(p);
				}else if(args.length == 1){
					if(args[0].equalsIgnoreCase("help")){
						this.sendPluginHelp(p);
					}else if (args[0].equalsIgnoreCase("reload")) {
						// Reload only re-reads config.yml; loadConfig's defaults are not
						// registered again, and without xp.reload there is no reply.
						if(p.hasPermission("xp.reload")){
							this.reloadConfig();
						}
					}else{
						p.sendMessage(title + ChatColor.AQUA + this.getConfig().getString("XpTrade.Messages.WrongUsage"));
						p.sendMessage(title + ChatColor.AQUA + "/xpt <player> <level>");
					}
				}else if(args.length == 2){
					// Parsed only to validate: a non-number such as "abc" prints usage and stops,
					// and the value is parsed again below.
					try{
						Integer.parseInt(args[1]);
					}catch(NumberFormatException e){
						p.sendMessage(title + ChatColor.AQUA + this.getConfig().getString("XpTrade.Messages.WrongUsage"));
						p.sendMessage(title + ChatColor.AQUA + "/xpt <player> <level>");
						return true;
					}
					if(Integer.parseInt(args[1])<0){
						p.sendMessage(title + ChatColor.AQUA + this.getConfig().getString("XpTrade.Messages.NegativeLevel"));
					}else if(p == Bukkit.getPlayer(args[0])){
						
						// An offline name gives null, which never equals p, so that case passes on
						// to the level check.
						p.sendMessage(title + ChatColor.AQUA + this.getConfig().getString("XpTrade.Messages.Receiver=Sender"));
				
					}else if(Integer.parseInt(args[1])<=slevel){
								
						// Reached only when 0 <= amount <= sender level; a larger amount falls
						// through with no message.
						Player t = Bukkit.getPlayer(args[0]);
						
						// target player is not online
						if(t == null){
							// An offline target ends the command before any level changes, with no
							// reply.
							return true;
						}
								
						int tlevel = t.getLevel();
								
						int tradelevel = Integer.parseInt(args[1]);
								
						// Example: a sender at level 10 runs /xpt Bob 3, so the sender drops to 7
						// and Bob rises by 3.
						p.setLevel(slevel-tradelevel);
						t.setLevel(tlevel+tradelevel);
							
							
						// Text pieces come from the keys written by loadConfig, with the amount
						// echoed exactly as typed.
						p.sendMessage(title + ChatColor.AQUA + this.getConfig().getString("XpTrade.Messages.Level.Sended.1") +
								" " + ChatColor.DARK_RED + args[1] +  
								ChatColor.AQUA + this.getConfig().getString("XpTrade.Messages.Level.Sended.2") + " " + 
								ChatColor.GREEN + t.getDisplayName() + ChatColor.AQUA + ".");
						
						t.sendMessage(title + ChatColor.AQUA + this.getConfig().getString("XpTrade.Messages.Level.Received.1") + 
								" " + ChatColor.DARK_RED + args[1] + ChatColor.AQUA + 
								this.getConfig().getString("XpTrade.Messages.Level.Received.2")
								+ " " + ChatColor.GREEN + p.getDisplayName() + ChatColor.AQUA + ".");
					}
				}
			}
		} 
		
		
						
			return true;
	}
	
	/**
	 * Shown for /xpt or /xprequest with no arguments; name, version and website come from the
	 * plugin description.
	 */
	public void sendPluginInfo(Player p){
		p.sendMessage(ChatColor.GOLD + "------------- " + ChatColor.GOLD + "ExpTrade" + ChatColor.GOLD + " -------------");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Name: " + ChatColor.GOLD + this.getDescription().getName());
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Version: " + ChatColor.GOLD + this.getDescription().getVersion());
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Author: " + ChatColor.GOLD + "PluginAuthor");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Website: " + ChatColor.GOLD + this.getDescription().getWebsite());
		p.sendMessage(ChatColor.GOLD + "------------------------------------");
	}
	
	/**
	 * Also shown by /xprequest for "help" and for more than two arguments; it ends with the
	 * player's current level.
	 */
	public void sendPluginHelp(Player p){
		p.sendMessage(ChatColor.GOLD + "------------- " + ChatColor.GOLD + "ExpTrade" + ChatColor.GOLD + " -------------");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "This Plugin only contains two commands:");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "/xpt <player> amount>");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "/xprequest <player> <amount>");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Which is used to send a Player a piece ");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "of your experiencebar or to request");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "a piece of his/her experience.");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "Of course, this amount can't be negative and the");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "recieving Player can't be you. Which is logical.");
		p.sendMessage(ChatColor.GOLD + "------------------------------------");
		p.sendMessage(title + ChatColor.LIGHT_PURPLE + "You have " + ChatColor.GOLD + p.getLevel() + ChatColor.LIGHT_PURPLE + " Level.");
		p.sendMessage(ChatColor.GOLD + "------------------------------------");
		
	}
	
	public static Main getInstance(){
		return instance;
	}
	
	/**
	 * reloadConfig loads the file from disk, addDefault registers each message key, and
	 * copyDefaults(true) with saveConfig writes any missing keys back while keeping values already
	 * in the file.
	 */
	public void loadConfig(){
		this.reloadConfig();
		this.getConfig().options().header("What are you doing here! Changing some Config I guess!");
		this.getConfig().addDefault("XpTrade.Messages.NegativeLevel", "Nope, no negative Levels allowed.");
		this.getConfig().addDefault("XpTrade.Messages.WrongUsage", "Please use the Command the right way.");
		this.getConfig().addDefault("XpTrade.Messages.Receiver=Sender", "Why would 'ya do that?");
		this.getConfig().addDefault("XpTrade.Messages.Level.Received.1", "You just received");
		this.getConfig().addDefault("XpTrade.Messages.Level.Received.2", "Level from");
		this.getConfig().addDefault("XpTrade.Messages.Level.Sended.1", "You just send");
		this.getConfig().addDefault("XpTrade.Messages.Level.Sended.2", "Level to");
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}
}

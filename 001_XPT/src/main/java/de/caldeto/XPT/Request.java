/*
 * Handles /xprequest, which asks another online player for a number of levels rather than taking
 * them. After the same player, permission, argument and number checks as /xpt, it notifies both
 * players and records the requested amount in two maps, one keyed by the asked player and one by
 * the requester. It reads the title prefix, config messages and info and help screens through
 * Main's static instance. No levels change here.
 */
package de.caldeto.XPT;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Request implements CommandExecutor {
	
	/**
	 * Amount string as typed, keyed by the asked player; a later request to the same player
	 * replaces the earlier one.
	 */
	HashMap<Player, String> send = new HashMap<Player, String>();
	/**
	 * Amount string keyed by the player who asked, likewise keeping only the latest request per
	 * requester.
	 */
	HashMap<Player, String> requester = new HashMap<Player, String>();
	
	public boolean onCommand(CommandSender sender, Command cmd, String arg, String[] args){
		if(!(sender instanceof Player)){
			sender.sendMessage(Main.getInstance().title + ChatColor.AQUA + "Only players can use this command.");
			return true;
		}
		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("xprequest")){
			if (p.hasPermission("xp.request")) {
				if (args.length == 0){
					Main.getInstance().sendPluginInfo(p);
				}else if(args.length == 1){
					if(args[0].equalsIgnoreCase("help")){
						Main.getInstance().sendPluginHelp(p);
					}else{
						p.sendMessage(Main.getInstance().title + ChatColor.AQUA + "Please use the Command the right way.");
						p.sendMessage(Main.getInstance().title + ChatColor.AQUA + "/xpt <player> <level>");
					}
				}else if(args.length == 2){
					try{
						Integer.parseInt(args[1]);
					}catch(NumberFormatException e){
						p.sendMessage(Main.getInstance().title + ChatColor.AQUA + "Please use the Command the right way.");
						p.sendMessage(Main.getInstance().title + ChatColor.AQUA + "/xpt <player> <level>");
						return true;
					}
					// Looked up before the checks so the self and offline tests can use it; null
					// means no matching online player.
					Player t = Bukkit.getPlayer(args[0]);
					int slevel = p.getLevel();
					// These two replies come from the config without the title prefix.
					if(Integer.parseInt(args[1])<0){
						p.sendMessage(Main.getInstance().getConfig().getString("XpTrade.Messages.NegativeLevel"));
					}else if(p == t){
						p.sendMessage(Main.getInstance().getConfig().getString("XpTrade.Messages.Receiver=Sender"));
					}else if(t == null){
						// target player is not online
						return true;
					}else if(Integer.parseInt(args[1])<=slevel){
						// The bound is the requester's own level: at level 5, asking for 6 falls
						// through with no reply and nothing recorded.
						p.sendMessage(Main.getInstance().title + ChatColor.AQUA + t.getName() + " " + "was noticed about your request.");
						t.sendMessage(Main.getInstance().title + ChatColor.AQUA + p.getName() + " " + "requested" + " " + 
								args[1] + " " + "Level from you.");
						send.put(t, args[1]);
						requester.put(p, args[1]);
						
					}
				}else if(args.length > 2){
					
					// More than two arguments shows the help screen instead of usage text.
					Main.getInstance().sendPluginHelp(p);
				}
			}
		}
		
		return true;
	}
	
	
}

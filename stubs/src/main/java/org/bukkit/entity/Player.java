package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the plugin API, which no registry here serves: an online player of the console
 * server. Every message the player receives is printed as [name] message.
 */
public class Player implements CommandSender {
	
	private final String name;
	private int level;
	private final Collection<String> permissions;
	
	public Player(String name, int level, Collection<String> permissions){
		this.name = name;
		this.level = level;
		this.permissions = permissions;
	}
	
	public String getName(){
		return name;
	}
	
	public int getLevel(){
		return level;
	}
	
	public void setLevel(int level){
		this.level = level;
	}
	
	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}
	
	public void sendMessage(String message){
		System.out.println("[" + name + "] " + message);
	}
	
	public String getDisplayName(){
		return name;
	}
}

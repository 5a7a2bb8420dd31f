package org.bukkit.command;

/**
 * Stand-in for the plugin API, which no registry here serves: a command that plugin.yml declares,
 * and the executor that handles it.
 */
public class Command {
	
	private final String name;
	private CommandExecutor executor;
	
	public Command(String name, CommandExecutor executor){
		this.name = name;
		this.executor = executor;
	}
	
	public String getName(){
		return name;
	}
	
	public CommandExecutor getExecutor(){
		return executor;
	}
	
	public void setExecutor(CommandExecutor executor){
		this.executor = executor;
	}
}

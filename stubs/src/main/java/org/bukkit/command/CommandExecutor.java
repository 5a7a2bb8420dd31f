package org.bukkit.command;

/**
 * Stand-in for the plugin API, which no registry here serves: handles the commands given to it.
 */
public interface CommandExecutor {
	
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}

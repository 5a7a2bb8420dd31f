package org.bukkit.command;

/**
 * Stand-in for the plugin API, which no registry here serves: whoever typed a command.
 */
public interface CommandSender {
	
	void sendMessage(String message);
}

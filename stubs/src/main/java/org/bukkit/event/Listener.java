package org.bukkit.event;

/**
 * Stand-in for the plugin API, which no registry here serves: marks a class that listens for
 * events. No events are sent here.
 */
public interface Listener {
}

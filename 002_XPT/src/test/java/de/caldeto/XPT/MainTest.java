/*
 * Drives the plugin end to end through ConsoleServer: each test starts from a deleted config file,
 * a newly enabled plugin and two joined players, then feeds console lines through type. Standard
 * output goes to an in-memory buffer, so every Player.sendMessage line, printed as [name] message,
 * is read back without colour codes. Beyond trades, requests and reloads, tests cover the info
 * subcommand behind xp.info and how enable treats a missing or partial config file.
 */
package de.caldeto.XPT;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs 2.0 on the stand-in server, as the host would: from its plugin.yml, with typed lines.
 */
public class MainTest {
	
	/**
	 * Relative to the working directory; ConsoleServer.enable gives the plugin the data folder
	 * plugins/<name from plugin.yml>.
	 */
	static final Path CONFIG = Path.of("plugins/ExpTrade/config.yml");
	static final String INFO = "[Alice] [XPT] Name: ExpTrade\n[Alice] [XPT] Version: 2.0\n[Alice] [XPT] Author: Mapleridge\n[Alice] [XPT] Website: http://bit.ly/XPTplugin\n[Alice] [XPT] Bukkitpage: http://bit.ly/XPTplugin\n";
	/**
	 * Only the first line of the help text; tests check that it appears anywhere in the reply.
	 */
	static final String HELP = "[Alice] [XPT] This Plugin only contains one command:\n";
	
	final PrintStream console = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	@BeforeEach
	void enable() throws Exception {
		// Deleting first makes enable write the config again, so an edit left by an earlier test
		// can't leak into the next.
		Files.deleteIfExists(CONFIG);
		System.setOut(new PrintStream(out, true, UTF_8));
		// Clears the online players and builds a new plugin instance, so no state carries across
		// tests.
		ConsoleServer.enable();
		// Only the level-10 player holds xp.reload and xp.info; the level-3 player lacks both,
		// which the permission tests rely on.
		type("join Alice 10 xp.trade xp.request xp.reload xp.info", "join Bob 3 xp.trade xp.request");
	}
	
	@AfterEach
	void restore(){
		System.setOut(console);
	}
	
	/** What the players receive for these console lines, without colour codes. */
	String type(String... lines){
		// Without the reset the result would also hold earlier output, such as the setup joins.
		out.reset();
		for(String line : lines){
			ConsoleServer.handle(line);
		}
		// ChatColor prints as the section sign plus one code character; the regex drops each pair
		// so assertions compare plain text.
		return out.toString(UTF_8).replaceAll("\u00a7.", "");
	}
	
	int level(String name){
		return Bukkit.getPlayer(name).getLevel();
	}
	
	@Test
	void enableWritesTheBundledConfigAndMergesNewKeysIntoAnOlderOne() throws Exception {
		// Setup already wrote the file, so delete succeeds; it would throw if enable had not
		// created it.
		Files.delete(CONFIG);
		out.reset();
		ConsoleServer.enable();
		// These lines come from enable itself, so they carry no player prefix.
		assertEquals("[XPT] No Config File found.\n[XPT] Processing...\n[XPT] Config File created\n[XPT]  loaded.\n", out.toString(UTF_8).replaceAll("\u00a7.", ""));
		assertEquals("XpTrade:\n  Messages:\n    NegativeLevel: Nope, no negative Levels allowed.\n"
				+ "    WrongUsage: Please use the Command the right way.\n    Receiver=Sender: Why would 'ya do that?\n"
				+ "    Level:\n      Received:\n        '1': You just received\n        '2': Level from\n"
				+ "      Sended:\n        '1': You just send\n        '2': Level to\n", Files.readString(CONFIG));
		// A file holding a single edited key stands for a config that predates the other keys.
		Files.writeString(CONFIG, "XpTrade:\n  Messages:\n    NegativeLevel: No negatives.\n");
		ConsoleServer.enable();
		String config = Files.readString(CONFIG);
		// The edited value survives and the missing keys are filled in from the defaults.
		assertTrue(config.contains("NegativeLevel: No negatives.\n"));
		assertTrue(config.contains("WrongUsage: Please use the Command the right way.\n"));
	}
	
	@Test
	void xptAloneShowsThePluginInfo(){
		assertTrue(type("Alice xpt").contains(INFO));
	}
	
	@Test
	void xptHelpEndsWithTheSendersLevel(){
		String help = type("Alice xpt help");
		assertTrue(help.contains(HELP));
		assertTrue(help.endsWith("[Alice] [XPT] You have 10 Level.\n[Alice] ------------------------------------\n"));
	}
	
	@Test
	void xptReloadRereadsTheConfigOnlyWithPermission() throws Exception {
		Files.writeString(CONFIG, Files.readString(CONFIG).replace("Nope, no negative Levels allowed.", "No negatives."));
		// Lacking xp.reload, the reload prints nothing, and the refusal still uses the message
		// loaded at enable.
		assertEquals("[Bob] [XPT] Nope, no negative Levels allowed.\n", type("Bob xpt reload", "Bob xpt Alice -1"));
		assertEquals("[Alice] [XPT] No negatives.\n", type("Alice xpt reload", "Alice xpt Bob -1"));
	}
	
	@Test
	void xptInfoShowsTheSenderOnlyWithPermission(){
		assertTrue(type("Alice xpt info").contains("[Alice] [XPT] Playername: Alice\n[Alice] [XPT] Displayname: Alice\n[Alice] [XPT] Playerlevel: 10\n"));
		// Without xp.info the sender gets no reply at all.
		assertEquals("", type("Bob xpt info"));
	}
	
	@Test
	void xptOtherWordGivesTheUsage(){
		// A single unknown word and a non-numeric amount each give the two usage lines, hence the
		// text twice.
		assertEquals("[Alice] [XPT] Please use the Command the right way.\n[Alice] [XPT] /xpt <player> <level>\n".repeat(2), type("Alice xpt foo", "Alice xpt Bob ten"));
	}
	
	@Test
	void xptMovesTheLevelsAndTellsBoth(){
		// The amount and configured message parts are joined without a space; levels go 10 − 4 = 6
		// and 3 + 4 = 7.
		assertEquals("[Alice] [XPT] You just send 4Level to Bob.\n[Bob] [XPT] You just received 4Level from Alice.\n", type("Alice xpt Bob 4"));
		assertEquals(6, level("Alice"));
		assertEquals(7, level("Bob"));
	}
	
	@Test
	void xptRefusalsChangeNoLevel(){
		assertEquals("[Alice] [XPT] Nope, no negative Levels allowed.\n", type("Alice xpt Bob -1"));
		assertEquals("[Alice] [XPT] Why would 'ya do that?\n", type("Alice xpt Alice 1"));
		// This player joins with no permissions.
		type("join Carol 5");
		// 11 exceeds the sender's 10 levels, Dave never joined so the lookup finds no player, and
		// Carol lacks xp.trade; each is refused silently.
		assertEquals("", type("Alice xpt Bob 11", "Alice xpt Dave 1", "Carol xpt Bob 1"));
		assertEquals(10, level("Alice"));
		assertEquals(3, level("Bob"));
		assertEquals(5, level("Carol"));
	}
	
	@Test
	void xprequestTellsBothAndChangesNoLevel(){
		// A request only sends messages; neither level moves.
		assertEquals("[Alice] [XPT] Bob was noticed about your request.\n[Bob] [XPT] Alice requested 4 Level from you.\n", type("Alice xprequest Bob 4"));
		assertEquals(10, level("Alice"));
		assertEquals(3, level("Bob"));
	}
	
	@Test
	void xprequestOtherForms(){
		assertTrue(type("Alice xprequest").contains(INFO));
		assertTrue(type("Alice xprequest help").contains(HELP));
		// Three arguments fall back to the help text, not the usage lines.
		assertTrue(type("Alice xprequest Bob 1 2").contains(HELP));
		assertEquals("[Alice] [XPT] Please use the Command the right way.\n[Alice] [XPT] /xpt <player> <level>\n".repeat(2), type("Alice xprequest foo", "Alice xprequest Bob ten"));
		// Request refusals carry the same [XPT] prefix as the xpt ones.
		assertEquals("[Alice] [XPT] Nope, no negative Levels allowed.\n[Alice] [XPT] Why would 'ya do that?\n", type("Alice xprequest Bob -1", "Alice xprequest Alice 1"));
	}
}

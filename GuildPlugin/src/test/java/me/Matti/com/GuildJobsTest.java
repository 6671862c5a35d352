/*
 * Drives the guild plugin through ConsoleServer console lines and checks what they print and the
 * YAML files the plugin writes. Each test gets a fresh folder and a new server whose start()
 * enables the plugin. type() clears the shared output buffer, runs its lines in order and returns
 * only what they printed, so each assertion sees one step. says() checks for substrings, data()
 * resolves paths under plugins/GuildPlugin, and id() rebuilds the UUID that ConsolePlayer derives
 * from a name, so tests can find player files and guild entries.
 */
package me.Matti.com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/**
 * Each job of the plugin, typed at the stand-in server as a player would, in a fresh folder.
 */
class GuildJobsTest {
	/** Alice creates "Red Dragons" and Bob joins it as a member; Carol is online in no guild. */
	static final String[] RED_DRAGONS = { "join Alice", "join Bob", "join Carol", "Alice /guild create Red Dragons",
			"Alice /guild invite Bob", "Bob /guild accept" };

	/**
	 * JUnit makes a new empty directory for each test, so no guild or player file carries over
	 * from one test to the next.
	 */
	@TempDir
	File dir;
	ConsoleServer server;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		// The print stream flushes on every line and writes into the buffer, so plugin log lines,
		// player messages and server lines all end up in one place.
		server = new ConsoleServer(dir, new PrintStream(printed, true, StandardCharsets.UTF_8));
		server.start();
	}

	/** Types the lines at the server's console and gives back what they printed. */
	String type(String... lines) throws Exception {
		// Clearing first means the returned text holds only these lines' output, and anything
		// printed earlier is dropped.
		printed.reset();
		for (String line : lines) {
			server.run(line);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	/**
	 * These are substring checks: a line may sit anywhere in the output, and on failure the
	 * message shows the whole output.
	 */
	static void says(String printed, String... expected) {
		for (String line : expected) {
			assertTrue(printed.contains(line), "expected \"" + line + "\" in:\n" + printed);
		}
	}

	File data(String path) {
		return new File(dir, "plugins/GuildPlugin/" + path);
	}

	static UUID id(String name) {
		// This is the same derivation as the ConsolePlayer constructor, so for "Alice" it gives
		// the id used in her player file name and in the guild's players section.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void startsWithDefaultConfigShowsPluginInfoAndStops() throws Exception {
		// The buffer is read directly because type() would reset it and lose the enable line
		// printed during start().
		says(printed.toString(StandardCharsets.UTF_8), "[GuildPlugin] Has been enabled");
		assertTrue(Files.readString(data("config.yml").toPath()).contains("friendlyfireallowed: false"));
		says(type("join Alice", "Alice /guildplugin"), "[Alice] Plugin information", "[Alice] Created by - plugin_dev");
		printed.reset();
		server.stop();
		says(printed.toString(StandardCharsets.UTF_8), "[GuildPlugin] has been disabled");
	}

	@Test
	void guildAliasAndUnknownSubcommandShowHelp() throws Exception {
		// A bare /guild, the alias /g and an unknown subcommand each print the help header once,
		// so the exact-line count is 3.
		String out = type("join Alice", "Alice /guild", "Alice /g", "Alice /guild bogus");
		assertEquals(3, out.lines().filter(line -> line.equals("[Alice] Guild Help")).count(), out);
	}

	@Test
	void createWritesGuildAndPlayerFilesAndRefuses() throws Exception {
		says(type("join Alice", "join Bob", "Alice /guild create"), "[Alice] The proper use of this command is:");
		says(type("Alice /guild create Red Dragons"), "[Alice] You succefully created Red Dragons");
		String guild = Files.readString(data("guilds/Red Dragons.yml").toPath());
		// The creator is stored with the value 6 under players, next to the name, the creation
		// date and the default tag.
		says(guild, "name: Red Dragons", "creationdate: ", "tag: tag", "players:", id("Alice") + ": 6");
		says(Files.readString(data("Player/" + id("Alice") + ".yml").toPath()), "guild: Red Dragons");
		says(type("Alice /guild create Other", "Bob /guild create Red Dragons"),
				"[Alice] You are already in the guild: Red Dragons", "[Bob] A guild with that name already exists!");
		assertFalse(data("guilds/Other.yml").exists());
	}

	@Test
	void chatReachesOnlineMembersOnly() throws Exception {
		type(RED_DRAGONS);
		type("quit Bob");
		// A line with no player name is dispatched with the server as sender; the output must hold
		// nothing for offline Bob or for that console sender.
		String out = type("Alice /guild chat hello all", "Alice /gchat hi", "/gchat from the console", "Carol /gchat hi");
		says(out, "[Alice] Guild > hello all", "[Alice] Guild > Alice: hi", "[Carol] You are not in a guild!");
		assertFalse(out.contains("[Bob]") || out.contains("[CONSOLE]"), out);
	}

	@Test
	void inviteNeedsRankAndLapsesAfter6000Ticks() throws Exception {
		type(RED_DRAGONS);
		String out = type("join Dan", "Alice /guild invite", "Bob /guild invite Dan", "Alice /guild invite Zed",
				"Alice /guild invite Bob", "Alice /guild invite Dan", "Alice /guild invite Dan");
		says(out, "[Alice] The proper use of this command is:", "[Bob] Only Officers and Guild Masters can invite new Players!",
				"[Alice] Could not find player Zed", "[Alice] That player is already in a guild!",
				"[Alice] Dan has been invited to your guild", "[Dan] Alice has invited you to join their guild Red Dragons",
				"[Alice] That player has already been invited to a guild!");
		// Advancing the clock 6000 ticks runs whatever was scheduled within that time, after which
		// Dan's accept finds no invitation.
		says(type("wait 6000", "Dan /guild accept"), "[Dan] You were not invited to any guilds!!");
	}

	@Test
	void acceptJoinsAsMemberAndRefuses() throws Exception {
		says(type(RED_DRAGONS), "[Alice] Bob joined the guild!", "[Bob] Bob joined the guild!");
		assertTrue(Files.readString(data("guilds/Red Dragons.yml").toPath()).contains(id("Bob") + ": 1"));
		says(type("Bob /guild accept", "Carol /guild accept"), "[Bob] You are already in a guild!",
				"[Carol] You were not invited to any guilds!!");
		// After a kick, no pending invitation is left behind for Bob to accept.
		says(type("Alice /guild kick Bob", "Bob /guild accept"), "[Bob] You were not invited to any guilds!!");
	}

	@Test
	void listShowsSectionsWithOfflineMembers() throws Exception {
		type(RED_DRAGONS);
		String out = type("Alice /guild invite Carol", "Carol /guild accept", "Alice /guild promote Carol", "quit Bob",
				"Alice /guild list");
		// The expected text pins the section order, the heading indent and two trailing spaces
		// after each name, and Bob is listed even though he quit.
		says(out, "[Alice] Members of the guild Red Dragons:",
				"[Alice]           == Guild Master ==\n[Alice] Alice  \n[Alice]           == Officers ==\n[Alice] Carol  \n"
						+ "[Alice]           == Members ==\n[Alice] Bob  \n");
		says(type("join Dan", "Dan /guild list"), "[Dan] You are not in a guild!");
	}

	@Test
	void promoteGoesMemberOfficerMasterAndRefuses() throws Exception {
		type(RED_DRAGONS);
		says(type("Alice /guild promote Bob"), "[Alice] Bob got promoted to Officer by Alice!", "[Bob] Bob got promoted to Officer");
		says(type("Bob /guild promote Alice"), "[Bob] You can't promote someone with a rank that is higher or the same than yours!");
		// A second promote of an officer makes him GuildMaster, stored as 5 in the guild file.
		says(type("Alice /guild promote Bob"), "[Bob] Bob got promoted to GuildMaster by Alice!");
		assertTrue(Files.readString(data("guilds/Red Dragons.yml").toPath()).contains(id("Bob") + ": 5"));
		says(type("Alice /guild promote", "Alice /guild promote Zed", "join Dan",
				"Dan /guild create Blue", "Alice /guild promote Dan"), "[Alice] The proper use of this command is:",
				"[Alice] Could not find player Zed", "[Alice] You can't promote someone from another guild!");
	}

	@Test
	void kickRemovesOfflineMemberAndRefuses() throws Exception {
		type(RED_DRAGONS);
		says(type("Bob /guild kick Alice", "Alice /guild kick", "Alice /guild kick Zed", "Alice /guild kick Carol"),
				"[Bob] You can't kick someone with a rank that is higher or the same than yours!",
				"[Alice] The proper use of this command is:", "[Alice] Could not find player Zed",
				"[Alice] You can't kick someone from another guild!");
		// A kick works on an offline member and removes his id from the guild file, and after
		// rejoining Bob is in no guild.
		says(type("quit Bob", "Alice /guild kick Bob"), "[Alice] Bob was kicked out of the guild by Alice!");
		assertFalse(Files.readString(data("guilds/Red Dragons.yml").toPath()).contains(id("Bob").toString()));
		says(type("join Bob", "Bob /guild list"), "[Bob] You are not in a guild!");
	}

	@Test
	void leaveIsConfirmedTwiceAndResetsAfter140Ticks() throws Exception {
		type(RED_DRAGONS);
		// The first leave only asks for confirmation; 139 ticks are one short of the reset, which
		// prints only on the 140th tick below.
		says(type("Bob /guild leave", "wait 139"), "[Bob] Are you sure you want to leave?");
		says(type("wait 1"), "[Bob] Confirmation reset");
		// Two leaves within the window take effect, even when the second is typed through the
		// alias.
		says(type("Bob /guild leave", "Bob /g leave"), "[Alice] Bob has left the guild!", "[Bob] You have left your guild.");
		// Promoting Carol twice makes her a master like Alice, and the next line checks that
		// neither master may leave.
		type("Alice /guild invite Carol", "Carol /guild accept", "Alice /guild promote Carol", "Alice /guild promote Carol");
		says(type("Carol /guild leave", "Alice /guild leave"), "[Carol] You can't leave your guild!",
				"[Alice] You can't leave your guild!");
	}

	@Test
	void disbandOnlyWhenAloneDeletesTheGuild() throws Exception {
		type(RED_DRAGONS);
		// Disband is refused while Bob is still a member, so he is kicked before the next attempt.
		says(type("Alice /guild disband"), "[Alice] You can't disband your guild, there are still players in it!");
		type("Alice /guild kick Bob");
		says(type("Alice /guild disband", "wait 140"), "[Alice] Are you sure", "[Alice] Confirmation reset");
		// Two disbands in a row delete the guild file, and the name can then be created again.
		says(type("Alice /guild disband", "Alice /g disband"), "[Alice] Your guild has been deleted");
		assertFalse(data("guilds/Red Dragons.yml").exists());
		says(type("Alice /guild create Red Dragons"), "[Alice] You succefully created Red Dragons");
	}

	@Test
	void comingSoonSubcommands() throws Exception {
		String out = type("join Alice", "Alice /guild motd", "Alice /guild info", "Alice /guild notifications", "Alice /guild tag");
		assertEquals(4, out.lines().filter(line -> line.equals("[Alice] Comming soon!!!")).count(), out);
	}

	@Test
	void debugCountsUnlistedPlayerFilesForOperatorsOnly() throws Exception {
		type(RED_DRAGONS);
		// The player file names Red Dragons for an id missing from the guild's players list; debug
		// counts it as one solved mistake, but only once Alice is an operator.
		Files.writeString(data("Player/" + id("Eve") + ".yml").toPath(), "guild: Red Dragons\n");
		says(type("Alice /guild debug"), "[Alice] Sorry, this feature is OP only.");
		says(type("op Alice", "Alice /guild debug"), "[Alice] Total solved mistakes: 1");
	}

	@Test
	void reloadconfigRereadsFriendlyFire() throws Exception {
		type(RED_DRAGONS);
		// The default config has friendlyfireallowed false, so a hit between two members of one
		// guild is cancelled.
		says(type("hit Bob Alice"), "hit Bob -> Alice: cancelled");
		Files.writeString(data("config.yml").toPath(), "guild:\n  friendlyfireallowed: true\n");
		// After reloadconfig the same hit goes through; zombie is not a known player, so it
		// arrives as a plain entity and is never cancelled.
		says(type("Alice /guild reloadconfig", "hit Bob Alice", "hit Bob zombie"), "hit Bob -> Alice: went through",
				"hit Bob -> zombie: went through");
	}

	@Test
	void friendlyFireCancelsHitsWithinOneGuildOnly() throws Exception {
		says(type("join Alice", "join Bob", "hit Bob Alice"), "hit Bob -> Alice: went through");
		type(RED_DRAGONS);
		says(type("hit Bob Alice", "hit Carol Alice", "hit zombie Alice"), "hit Bob -> Alice: cancelled",
				"hit Carol -> Alice: went through", "hit zombie -> Alice: went through");
		says(type("Alice /guild kick Carol"), "[Alice] You can't kick someone from another guild!");
		// Bob leaves with two confirmations and Carol creates and then disbands Blue while alone,
		// so both end in no guild and the hit between them is not cancelled.
		type("Bob /guild leave", "Bob /guild leave", "Carol /guild create Blue", "Carol /guild disband", "Carol /guild disband");
		says(type("hit Bob Carol"), "hit Bob -> Carol: went through");
	}
}

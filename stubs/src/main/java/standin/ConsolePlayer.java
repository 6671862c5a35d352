/* Stand-in for a Bukkit server's player (not the real server): a name typed at the console. */
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;

public class ConsolePlayer implements Player {
	private final String name;
	private final UUID id;
	private final PrintStream out;
	boolean online;
	boolean op;

	/** A player that the server knows by name; its id stays the same across restarts. */
	ConsolePlayer(String name, PrintStream out) {
		this(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), out);
	}

	/** An unknown player (name null) when looked up by an id that no known player has. */
	ConsolePlayer(String name, UUID id, PrintStream out) {
		this.name = name;
		this.id = id;
		this.out = out;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	@Override
	public Player getPlayer() {
		return online ? this : null;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		print(out, name, message);
	}

	/** Prints "[NAME] text" with the colour codes stripped, for a player or the console. */
	static void print(PrintStream out, String name, String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}
}

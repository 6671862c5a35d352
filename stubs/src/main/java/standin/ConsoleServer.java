/*
 * Stand-in for a Bukkit server (not the real one): loads the plugin named by plugin.yml on the
 * classpath and lets the console type as players. The README lists the lines it reads.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server, CommandSender {
	private final File workDir;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, ConsolePlayer> players = new HashMap<>();
	private JavaPlugin plugin;

	public ConsoleServer(File workDir, PrintStream out) {
		this.workDir = workDir;
		this.out = out;
	}

	/** Creates the main class of plugin.yml, gives it plugins/NAME/ and its commands, enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws ReflectiveOperationException {
		Bukkit.setServer(this);
		InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
		Map<String, Object> description = new Yaml().load(in);
		String name = description.get("name").toString();
		plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getDeclaredConstructor().newInstance();
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (String commandName : declared.keySet()) {
			PluginCommand command = new PluginCommand(commandName, plugin);
			commands.put(commandName.toLowerCase(), command);
			Map<String, Object> options = declared.get(commandName);
			if (options != null && options.get("aliases") instanceof List) {
				for (Object alias : (List<Object>) options.get("aliases")) {
					commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		plugin.init(logger, new File(workDir, "plugins/" + name), commands);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Carries out one console line; false for "stop". */
	public boolean run(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split("\\s+");
		String first = words[0];
		if (first.equals("stop")) {
			return false;
		} else if (first.startsWith("/")) {
			dispatch(this, words, 0);
		} else if (words.length == 2 && first.equals("join")) {
			known(words[1]).online = true;
			// Only the online flag changes here; Bukkit also fires a PlayerJoinEvent to listeners
			// when a player joins.
			out.println("[server] " + words[1] + " joined");
		} else if (words.length == 2 && first.equals("quit")) {
			known(words[1]).online = false;
			out.println("[server] " + words[1] + " left");
		} else if (words.length == 2 && first.equals("op")) {
			known(words[1]).op = true;
			out.println("[server] " + words[1] + " is an operator");
		} else if (words.length == 2 && first.equals("wait")) {
			scheduler.advance(Long.parseLong(words[1]));
		} else if (words.length == 3 && first.equals("hit")) {
			hit(words[1], words[2]);
		} else if (words.length > 1 && words[1].startsWith("/") && getPlayerExact(first) != null) {
			dispatch(getPlayerExact(first), words, 1);
		} else if (!first.isEmpty()) {
			out.println("[server] Not understood (is the player online?): " + line);
		}
		return true;
	}

	private ConsolePlayer known(String name) {
		return players.computeIfAbsent(name.toLowerCase(), key -> new ConsolePlayer(name, out));
	}

	/** words[at] is "/label"; the words after it are the arguments. */
	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		PluginCommand command = commands.get(label.toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			// The boolean that onCommand returns is dropped here, whereas Bukkit sends the usage
			// text from plugin.yml to the sender when it is false.
			command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}

	/** A name that is no known player stands for a mob. */
	private Entity entity(String name) {
		Entity player = players.get(name.toLowerCase());
		return player != null ? player : new Entity() {
		};
	}

	private void hit(String attacker, String victim) throws IllegalAccessException {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(entity(attacker), entity(victim));
		try {
			// An exception from a handler surfaces as InvocationTargetException and ends the hit,
			// whereas Bukkit catches and logs it per handler and still runs the remaining
			// handlers.
			pluginManager.callEvent(event);
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
			out.println("[server] Could not pass the hit to the plugin: " + e.getCause());
			return;
		}
		out.println("[server] hit " + attacker + " -> " + victim + (event.isCancelled() ? ": cancelled" : ": went through"));
	}

	@Override
	public void sendMessage(String message) {
		ConsolePlayer.print(out, "CONSOLE", message);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		for (ConsolePlayer player : players.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return new ConsolePlayer(null, id, out);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		// A name never seen gives null here, whereas Bukkit returns an offline player object even
		// for a name that never played.
		return players.get(name.toLowerCase());
	}

	@Override
	public Player getPlayerExact(String name) {
		ConsolePlayer player = players.get(name.toLowerCase());
		return player != null && player.online ? player : null;
	}

	/** Reads lines from standard input until "stop" or its end, in the working directory. */
	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.run(line)) {
		}
		server.stop();
	}
}

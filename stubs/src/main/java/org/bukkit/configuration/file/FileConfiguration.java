/* Stand-in for the Bukkit API (not the real one): only what the guild plugin calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
	protected FileConfiguration(Map<String, Object> values) {
		super(values);
	}

	public abstract void save(File file) throws IOException;
}

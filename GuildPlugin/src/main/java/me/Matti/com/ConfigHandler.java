/*
 * Keeps the friendly-fire setting from config.yml in the plugin data folder in a static field.
 * buffer writes the file with friendly fire set to false when it is missing, then updateConfig
 * reads guild.friendlyfireallowed into the field that isFriendlyFire returns. Until buffer or
 * updateConfig runs, the field keeps the Java default, false.
 */
package me.Matti.com;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigHandler {

    private static boolean friendlyFire;

    public static void buffer(){

        File f = new File(GuildPlugin.dataFolder + "/config.yml");

        if(!f.exists()){
            createConfigYML();
        }

        updateConfig();
    }

    public static void updateConfig(){
        File f = new File(GuildPlugin.dataFolder + "/config.yml");

        YamlConfiguration gConfig = YamlConfiguration.loadConfiguration(f);

        // getBoolean returns false when the key is absent, including when saving the default
        // failed.
        setFriendlyFire(gConfig.getBoolean("guild.friendlyfireallowed"));
    }

    public static boolean isFriendlyFire() {
        return friendlyFire;
    }

    public static void setFriendlyFire(boolean friendlyFire) {
        ConfigHandler.friendlyFire = friendlyFire;
    }

    public static void createConfigYML(){

        File f = new File(GuildPlugin.dataFolder + "/config.yml");

        YamlConfiguration gConfig = YamlConfiguration.loadConfiguration(f);

        gConfig.set("guild.friendlyfireallowed", false);

        try {
            // A save failure is only printed; the caller carries on and reads false.
            gConfig.save(f);
        } catch (IOException e){e.printStackTrace();}



    }



}

/* Stand-in for the host (Minecraft): the in-process server with an overworld, a nether and an end.
 * Each level's blocks and game time are saved to dimensions/<name>/level.json in the world folder,
 * its saved data beside them; a world with no such file starts as a stone floor at y 63. */
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class MinecraftServer {
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public final List<ServerPlayer> players = new ArrayList<>();
    private final Path worldFolder;
    private final RecipeManager recipeManager;

    public MinecraftServer(Path worldFolder, List<String> namespaces) throws IOException {
        this.worldFolder = worldFolder;
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            ServerLevel level = new ServerLevel(this, key, folder(key));
            levels.put(key, level);
            Path file = folder(key).resolve("level.json");
            if (Files.isRegularFile(file)) {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                level.gameTime = json.get("time").getAsLong();
                json.getAsJsonObject("blocks").entrySet().forEach(entry -> level.blocks().put(
                        parsePos(entry.getKey()), parseState(entry.getValue().getAsString())));
            } else {
                // A new world here is only a 17 by 17 stone floor; Minecraft generates terrain
                // from the world's generator.
                for (int x = -8; x <= 8; x++) {
                    for (int z = -8; z <= 8; z++) level.blocks().put(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
                }
            }
        }
        recipeManager = new RecipeManager(namespaces);
    }

    private Path folder(ResourceKey<Level> key) {
        return worldFolder.resolve("dimensions").resolve(key.location().path());
    }

    public static BlockPos parsePos(String text) {
        String[] parts = text.trim().split("[ ,]+");
        return new BlockPos(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    public static BlockState parseState(String text) {
        String[] parts = text.split("#");
        BlockState state = BuiltInRegistries.BLOCK.get(Identifier.parse(parts[0])).defaultBlockState();
        return parts.length > 1 ? state.withAxis(Direction.Axis.valueOf(parts[1])) : state;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    /** The stand-in runs server and client on one thread, so a task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        // Ticks only the levels here; Minecraft's server tick also runs network connections and
        // periodic autosaves.
        levels.values().forEach(ServerLevel::tick);
    }

    /**
     * Writes each level as one JSON file of block entries; Minecraft saves chunks into region
     * files and the game time in level.dat.
     */
    public void save() throws IOException {
        for (ServerLevel level : levels.values()) {
            JsonObject blocks = new JsonObject();
            level.blocks().forEach((pos, state) -> blocks.addProperty(pos.getX() + " " + pos.getY() + " " + pos.getZ(),
                    BuiltInRegistries.BLOCK.getKey(state.getBlock()) + (state.axis() == null ? "" : "#" + state.axis())));
            JsonObject json = new JsonObject();
            json.addProperty("time", level.gameTime);
            json.add("blocks", blocks);
            Files.createDirectories(folder(level.dimension()));
            Files.writeString(folder(level.dimension()).resolve("level.json"), json.toString());
            level.getDataStorage().save();
        }
        System.out.println("saved world to " + worldFolder);
    }
}

/* Stand-in for the host (Minecraft): a level's saved data, read from and written to
 * <folder>/<namespace>/<path>.json through each type's codec. */
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Saved data is stored here as plain JSON text, unlike Minecraft, which writes compressed NBT .dat
 * files.
 */
public final class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> loaded = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id().namespace()).resolve(type.id().path() + ".json");
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) loaded.computeIfAbsent(type, ignored -> {
            Path file = file(type);
            if (!Files.isRegularFile(file)) return type.constructor().get();
            // A failed read throws here, whereas Minecraft logs the error and starts with fresh
            // data.
            try {
                return type.codec().decode(JsonParser.parseString(Files.readString(file)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void save() throws IOException {
        for (Map.Entry<SavedDataType<?>, SavedData> entry : loaded.entrySet()) {
            if (!entry.getValue().isDirty()) continue;
            Path file = file(entry.getKey());
            Files.createDirectories(file.getParent());
            Files.writeString(file, ((SavedDataType) entry.getKey()).codec().encode(entry.getValue()).toString());
            entry.getValue().setDirty(false);
            System.out.println("saved " + entry.getKey().id() + " to " + file);
        }
    }
}

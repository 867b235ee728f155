/* Stand-in for the host (Minecraft): loads data/<namespace>/recipe/*.json from the class path through
 * each recipe's registered serializer, and finds the crafting recipe that matches a grid. */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public final class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    public RecipeManager(List<String> namespaces) {
        for (String namespace : namespaces) {
            URL folder = RecipeManager.class.getClassLoader().getResource("data/" + namespace + "/recipe");
            if (folder == null) continue;
            try (Stream<Path> files = Files.list(path(folder.toURI()))) {
                for (Path file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                    String name = file.getFileName().toString();
                    load(Identifier.fromNamespaceAndPath(namespace, name.substring(0, name.length() - 5)),
                            JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                }
            } catch (IOException | java.net.URISyntaxException e) {
                throw new IllegalStateException("Cannot read recipes of " + namespace, e);
            }
        }
    }

    private static Path path(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) return Path.of(uri);
        try {
            return FileSystems.getFileSystem(uri).provider().getPath(uri);
        } catch (FileSystemNotFoundException e) {
            return FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
        }
    }

    private void load(Identifier id, JsonObject json) {
        Identifier type = Identifier.parse(json.get("type").getAsString());
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
        // Throws and stops the whole load, where Minecraft logs the bad recipe and loads the rest.
        if (serializer == null) throw new IllegalStateException("Recipe " + id + " has unknown type " + type);
        recipes.add(new RecipeHolder<>(id, serializer.codec().decode(json)));
        System.out.println("loaded recipe " + id + " of type " + type);
    }

    @SuppressWarnings("unchecked")
    public Optional<RecipeHolder<CraftingRecipe>> getRecipeFor(CraftingInput input, Level level) {
        // Takes the first match in load order: namespaces as given, files sorted by name.
        // Minecraft's lookup also takes a recipe type and can first try the recipe used last.
        return recipes.stream()
                .filter(holder -> holder.value() instanceof CraftingRecipe recipe && recipe.matches(input, level))
                .map(holder -> (RecipeHolder<CraftingRecipe>) holder)
                .findFirst();
    }
}

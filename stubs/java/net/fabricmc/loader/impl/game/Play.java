/* Stand-in for the host (Fabric Loader and Minecraft): started by the launcher inside its transforming
 * class loader. It takes fabric.mod.json as the launcher read it, calls the main, client and modmenu
 * entrypoints in that order, runs one in-process world with one player, and reads one action a line from
 * standard input; see the README for the actions. */
package net.fabricmc.loader.impl.game;

import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelExtractionContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.Launcher;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Play {
    private final Path runDir;
    private final List<String> namespaces = new ArrayList<>(List.of("minecraft"));
    private final List<ModMenuApi> modMenuEntrypoints = new ArrayList<>();
    private final Minecraft client = Minecraft.getInstance();
    /**
     * One Body is shared by the server player and the local player, so a change shows on both
     * sides at once; in the game the two sides hold separate state kept in step by packets.
     */
    private final Player.Body body = new Player.Body();
    private MinecraftServer server;
    private ServerPlayer player;
    private ServerGamePacketListenerImpl serverConnection;
    private CraftingMenu crafting;

    private Play(Path runDir) {
        this.runDir = runDir;
    }

    public static void main(String[] args) throws Exception {
        Path runDir = Path.of(args.length > 1 && args[0].equals("--run-dir") ? args[1] : "run");
        Play play = new Play(runDir);
        play.start();
        play.loop(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    private void start() throws Exception {
        FabricLoader.getInstance().setGameDir(runDir);
        JsonObject mod = Launcher.mod;
        namespaces.add(mod.get("id").getAsString());
        Language.load(namespaces);
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (Object entrypoint : create(entrypoints, "main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : create(entrypoints, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();
        for (Object entrypoint : create(entrypoints, "modmenu")) modMenuEntrypoints.add((ModMenuApi) entrypoint);
        System.out.println("started " + mod.get("name").getAsString() + " " + mod.get("version").getAsString());
        startServer();
        join();
    }

    private List<Object> create(JsonObject entrypoints, String name) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        if (entrypoints.has(name)) {
            for (var className : entrypoints.getAsJsonArray(name)) {
                // Each entry must be a plain class name string; Fabric also accepts objects with
                // an adapter and a value, and field or method references.
                created.add(Class.forName(className.getAsString(), true, Play.class.getClassLoader()).getConstructor().newInstance());
            }
        }
        return created;
    }

    private void startServer() throws IOException {
        server = new MinecraftServer(runDir.resolve("world"), namespaces);
        player = new ServerPlayer(server, server.getLevel(Level.OVERWORLD), body);
    }

    private void join() {
        serverConnection = new ServerGamePacketListenerImpl(player);
        player.connection = serverConnection;
        server.players.add(player);
        connectClient();
        System.out.println("joined " + player.level().dimension() + " at " + body.position);
        // Only the server join event fires here; in the game ClientPlayConnectionEvents.JOIN also
        // fires on the client, as its DISCONNECT does in leave.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(serverConnection, null, server);
    }

    /** The client's end for the current server player: connection, level and local player. */
    private void connectClient() {
        client.connection = new ClientPacketListener(player);
        client.level = new ClientLevel(player.level());
        client.player = new LocalPlayer(client.level, body);
    }

    private void leave() {
        if (client.connection == null) return;
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(serverConnection, server);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.connection, client);
        server.players.remove(player);
        player.connection = null;
        client.connection = null;
        client.level = null;
        client.player = null;
        client.hitResult = null;
        System.out.println("left the world");
    }

    private void loop(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            if (line.equals("quit")) break;
            try {
                run(line.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("error: " + (e.getMessage() == null ? e : e.getMessage()));
            }
        }
        leave();
        System.out.println("bye");
    }

    private void run(String[] a) throws IOException {
        switch (a[0]) {
            case "give" -> {
                body.inventory.add(new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
                System.out.println("inventory " + body.inventory);
            }
            case "offhand" -> body.inventory.offhand = new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
            case "slot" -> body.inventory.selected = Integer.parseInt(a[1]);
            case "damage" -> body.inventory.getSelected().setDamageValue(Integer.parseInt(a[1]));
            case "creative" -> body.creative = on(a[1]);
            case "sneak" -> body.sneaking = on(a[1]);
            case "face" -> body.facing = direction(a[1]);
            case "tp" -> body.position = pos(a, 1);
            case "set" -> player.level().setBlock(pos(a, 1), MinecraftServer.parseState(a[4]), 3);
            case "block" -> System.out.println("block " + pos(a, 1) + " is " + player.level().getBlockState(pos(a, 1)));
            case "target" -> {
                client.hitResult = new BlockHitResult(pos(a, 1), direction(a[4]));
                System.out.println("looking at " + pos(a, 1) + " face " + a[4]);
            }
            case "use" -> {
                Item held = body.inventory.getSelected().getItem();
                // This goes straight to the held item's useOn with the main hand; in the game
                // UseBlockCallback and the block's own use handling come first, and the off hand
                // is tried when the main hand passes.
                var result = held.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit()));
                System.out.println("use " + held + ": " + result);
            }
            case "break" -> breakBlock(a.length > 1 ? pos(a, 1) : hit().getBlockPos());
            case "attack" -> {
                BlockHitResult hit = hit();
                var result = AttackBlockCallback.EVENT.invoker().interact(client.player, client.level, InteractionHand.MAIN_HAND,
                        hit.getBlockPos(), hit.getDirection());
                System.out.println("attack " + hit.getBlockPos() + ": " + result);
            }
            case "key" -> {
                // A single letter is the physical key, pressing the mapping bound to it by default.
                KeyMapping key = KeyMappingHelper.MAPPINGS.stream().filter(k -> k.getName().equals(a[1])
                                || a[1].length() == 1 && k.getDefaultKey() == Character.toUpperCase(a[1].charAt(0))).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no key mapping " + a[1]));
                key.setDown(true);
                tick();
                key.setDown(false);
            }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) tick();
            }
            // The eye sits 1.62 above the feet even when sneaking; in the game a crouching
            // player's eyes are at 1.27.
            case "render" -> LevelRenderEvents.END_EXTRACTION.invoker().endExtraction(new LevelExtractionContext(client.level,
                    new Camera(new Vec3(body.position.getX() + 0.5D, body.position.getY() + 1.62D, body.position.getZ() + 0.5D))));
            case "craft" -> {
                crafting = new CraftingMenu(player);
                for (int slot = 1; slot < a.length; slot++) {
                    if (a[slot].equals("-")) continue;
                    String[] part = a[slot].split("\\*");
                    crafting.craftSlots.setItem(slot - 1, new ItemStack(item(part[0]), part.length > 1 ? Integer.parseInt(part[1]) : 1));
                }
                crafting.slotsChanged();
                printCrafting();
            }
            case "take" -> {
                if (crafting == null) throw new IllegalStateException("no crafting table is open");
                System.out.println("took " + crafting.take());
                printCrafting();
                System.out.println("inventory " + body.inventory);
            }
            case "tooltip" -> {
                ItemStack held = body.inventory.getSelected();
                held.getItem().appendHoverText(held, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                        line -> System.out.println("tooltip " + line), TooltipFlag.NORMAL);
                System.out.println("glint " + held.getItem().isFoil(held));
            }
            case "tab" -> CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).invoker()
                    .modifyOutput(entry -> System.out.println("tab tools_and_utilities: " + entry + " stacks to "
                            + new ItemStack(entry).getMaxStackSize() + (entry.properties.fireResistant ? ", fire resistant" : "")));
            case "modmenu" -> {
                for (ModMenuApi api : modMenuEntrypoints) client.setScreenAndShow(api.getModConfigScreenFactory().create(client.screen));
            }
            case "screen" -> {
                if (client.screen == null) throw new IllegalStateException("no screen is open");
                client.screen.extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0.0F);
            }
            case "click" -> {
                AbstractWidget widget = widget(String.join(" ", List.of(a).subList(1, a.length)));
                widget.onClick();
                if (client.screen != null && client.screen.children().contains(widget)) System.out.println(widget);
            }
            case "slider" -> {
                AbstractWidget widget = widget(String.join(" ", List.of(a).subList(1, a.length - 1)));
                if (!(widget instanceof AbstractSliderButton slider)) throw new IllegalArgumentException(widget + " is no slider");
                slider.setValue(Double.parseDouble(a[a.length - 1]));
                System.out.println(widget);
            }
            case "esc" -> {
                if (client.screen != null) client.screen.onClose();
            }
            case "dim" -> {
                ServerLevel origin = player.level();
                ServerLevel destination = server.getLevel(switch (a[1]) {
                    case "nether" -> Level.NETHER;
                    case "end" -> Level.END;
                    default -> Level.OVERWORLD;
                });
                player.level = destination;
                client.level = new ClientLevel(destination);
                client.player = new LocalPlayer(client.level, body);
                System.out.println("moved to " + destination.dimension());
                ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(player, origin, destination);
            }
            case "respawn" -> {
                // Death and respawn: the server makes a new player object in the overworld, the spawn level.
                ServerPlayer old = player;
                player = new ServerPlayer(server, server.getLevel(Level.OVERWORLD), body);
                player.connection = serverConnection;
                serverConnection.player = player;
                server.players.set(server.players.indexOf(old), player);
                connectClient();
                System.out.println("respawned in " + player.level().dimension());
                // Only AFTER_RESPAWN fires here; in the game COPY_FROM fires first, while the new
                // player copies data from the old one.
                ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, false);
            }
            case "leave" -> leave();
            case "join" -> {
                if (client.connection != null) throw new IllegalStateException("already in the world");
                join();
            }
            case "save" -> server.save();
            case "restart" -> {
                leave();
                server.save();
                var dimension = player.level().dimension();
                startServer();
                player.level = server.getLevel(dimension);
                System.out.println("restarted the server from " + runDir.resolve("world"));
                join();
            }
            case "inv" -> System.out.println("inventory " + body.inventory);
            default -> throw new IllegalArgumentException("unknown action " + a[0] + " (see the README)");
        }
    }


    /** One game tick: every server level, then the client. */
    private void tick() {
        server.tick();
        if (client.level != null) {
            // Only the end of the client tick is announced here; the game also fires
            // START_CLIENT_TICK.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            client.level.printParticles();
        }
    }

    /** The break as the game does it: the before-break event may cancel it, else the block drops itself. */
    private void breakBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        // The block entity is always passed as null here, and only BEFORE fires; the game passes
        // the block entity at the position, if any, fires CANCELED on a cancel and AFTER once the
        // block is broken.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, null)) {
            System.out.println("break " + pos + ": cancelled");
            return;
        }
        level.removeBlock(pos, false);
        // The drop is the item that shares the block's id, not what the block's loot table gives
        // as in the game.
        Item drop = BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
        if (drop != null && !state.isAir() && !body.creative) net.minecraft.world.level.block.Block.popResource(level, pos, new ItemStack(drop));
    }

    private void printCrafting() {
        System.out.println("grid " + crafting.craftSlots + " result " + crafting.resultSlots.getItem(0));
    }

    private AbstractWidget widget(String label) {
        if (client.screen == null) throw new IllegalStateException("no screen is open");
        String wanted = label.toLowerCase(Locale.ROOT);
        // A label that matches whole wins over one that only starts with the text.
        return client.screen.children().stream()
                .filter(widget -> widget.getMessage().getString().toLowerCase(Locale.ROOT).equals(wanted)).findFirst()
                .or(() -> client.screen.children().stream()
                        .filter(widget -> widget.getMessage().getString().toLowerCase(Locale.ROOT).startsWith(wanted)).findFirst())
                .orElseThrow(() -> new IllegalArgumentException("no widget labelled " + label));
    }

    private BlockHitResult hit() {
        // client.hitResult changes only through target, leave and connectClient here; the game
        // recomputes it from the camera every frame.
        if (!(client.hitResult instanceof BlockHitResult hit)) throw new IllegalStateException("not looking at a block (use target)");
        return hit;
    }

    private static Item item(String name) {
        Identifier id = Identifier.parse(name);
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null && !name.contains(":")) {
            for (Identifier key : BuiltInRegistries.ITEM.keySet()) {
                if (key.path().equals(name)) item = BuiltInRegistries.ITEM.get(key);
            }
        }
        if (item == null) throw new IllegalArgumentException("no item " + name);
        return item;
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static Direction direction(String name) {
        return Direction.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private static boolean on(String value) {
        return value.equals("on") || value.equals("true");
    }
}

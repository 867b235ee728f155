/*
 * Each test runs the game launcher in its own JVM, types a script of console actions into its
 * standard input, and checks the text it prints. play starts the process in the test's temporary
 * run directory and returns the whole transcript. after cuts out the block that a single action
 * printed, so checks stay tied to that action. config writes the client settings file before a
 * play call reads it. The tests cover crafting, placing a frame, recovering it, frame-state sync,
 * the settings screen and file, the ghost preview and the placement particles.
 */
package it.lansaza.portableportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the launcher as the README starts it, one action a line, and reads what the game prints. */
class PlayTest {
    /**
     * Aims at the top face of block (0, 63, 0), so the frame stands from y 64 with its origin at
     * (-1, 64, 0). The breaks at (0, 64, 0) and (1, 68, 0) in later tests hit blocks of this
     * frame.
     */
    private static final String PLACE = "target 0 63 0 up";
    /**
     * Matches what the game prints for a level holding the one placed frame: 10 frame and 6
     * interior positions, the same counts the placing tests see as obsidian and portal blocks.
     */
    private static final String FRAME_SYNCED = "frame_state (136 bytes) {framePositions=10 values, interiorPositions=6 values}";
    /**
     * Matches what is printed once the frame is forgotten, or in a level that has no frame.
     */
    private static final String FRAME_EMPTY = "frame_state (8 bytes) {framePositions=0 values, interiorPositions=0 values}";

    /**
     * JUnit gives each test method a fresh directory, and every play call in that test shares it,
     * so a config written between two calls is read by the second.
     */
    @TempDir
    Path dir;

    private String play(String... lines) throws Exception {
        // Uses the test JVM's own java binary and classpath, and passes the run directory so the
        // config and the world stay inside the temp dir. Merging stderr into stdout puts stack
        // traces into the transcript that the assertions print.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.Launcher", "--run-dir", dir.toString())
                .redirectErrorStream(true).start();
        // The quit line ends the game after the last action, and closing the writer then ends its
        // input.
        try (var in = process.outputWriter(StandardCharsets.UTF_8)) {
            in.write(String.join("\n", lines) + "\nquit\n");
        }
        // Drains the output before waitFor, so the child cannot stall on a full pipe while the
        // test waits for it to exit.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // "bye" shows that the game got through the whole script to quit, instead of dying
        // partway.
        assertTrue(out.contains("bye"), out);
        return out;
    }

    /** What the n-th (from 1) action with this text printed. */
    private static String after(String out, String action, int n) {
        int start = -1;
        // Each search starts one past the last match, so n = 2 skips the first block. Because the
        // pattern ends in a newline, "tick" never matches "> tick 6".
        for (int i = 0; i < n; i++) start = out.indexOf("> " + action + "\n", start + 1);
        assertTrue(start >= 0, "no action " + action + " in\n" + out);
        // The block runs up to the next prompt or to the end of the output, and it includes the
        // echoed action line.
        int end = out.indexOf("\n> ", start + 1);
        return out.substring(start, end < 0 ? out.length() : end);
    }

    private static String after(String out, String action) {
        return after(out, action, 1);
    }

    /**
     * createDirectories accepts an existing folder and writeString overwrites the file, so a test
     * can replace its config between play calls.
     */
    private void config(String json) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/portableportals-client.json"), json);
    }

    @Test
    void entrypointsRegisterTheItemsWithTheirTabTooltipAndGlow() throws Exception {
        // slot 1 selects the pre-lit item for the second tooltip. The settings clicks turn its
        // glow off before the third tooltip.
        String out = play("give portable_portal", "give pre_lit_portable_portal", "tab", "tooltip", "slot 1", "tooltip",
                "modmenu", "click Effects", "click Pre-lit Item Glow", "esc", "tooltip");
        assertTrue(out.contains("started Portable Portals"), out);
        // The plain portal fills slot 0, so the pre-lit one lands in slot 1.
        assertTrue(after(out, "give pre_lit_portable_portal").contains("1: 1 portableportals:pre_lit_portable_portal"), out);
        String tab = after(out, "tab");
        assertTrue(tab.contains("portableportals:portable_portal stacks to 16, fire resistant"), tab);
        assertTrue(tab.contains("portableportals:pre_lit_portable_portal stacks to 16, fire resistant"), tab);
        assertTrue(after(out, "tooltip").contains("tooltip [gray] Places an obsidian portal frame\nglint false"), out);
        assertTrue(after(out, "tooltip", 2).contains("tooltip [light_purple] Places a lit nether portal\nglint true"), out);
        assertTrue(after(out, "tooltip", 3).contains("glint false"), out);
    }

    @Test
    void craftingTakesExactlyTheMatchedCounts() throws Exception {
        String out = play("craft obsidian*5 obsidian*5 flint_and_steel", "take", "inv");
        // Two stacks of five obsidian plus a flint and steel match the pre-lit recipe.
        assertTrue(after(out, "craft obsidian*5 obsidian*5 flint_and_steel").contains("result 1 portableportals:pre_lit_portable_portal"), out);
        // One from each slot would leave 4 and 4 obsidian behind.
        assertTrue(after(out, "take").contains("grid [empty, empty, empty, empty, empty, empty, empty, empty, empty] result empty"), out);
        // The taken result goes to slot 0 of the inventory.
        assertTrue(after(out, "inv").contains("0*: 1 portableportals:pre_lit_portable_portal"), out);
    }

    @Test
    void craftingRules() throws Exception {
        // Ten obsidian make a portal, and a portal plus a fire charge makes a pre-lit one. The
        // rest are refused: too little obsidian, both igniters, two charges, a pre-lit plus an
        // igniter, or an extra dirt.
        String out = play("craft obsidian*10", "craft portable_portal fire_charge", "craft obsidian*9", "craft obsidian*10 flint_and_steel fire_charge",
                "craft obsidian*10 fire_charge*2", "craft pre_lit_portable_portal flint_and_steel", "craft obsidian*10 dirt");
        assertTrue(after(out, "craft obsidian*10").contains("result 1 portableportals:portable_portal"), out);
        assertTrue(after(out, "craft portable_portal fire_charge").contains("result 1 portableportals:pre_lit_portable_portal"), out);
        for (String refused : new String[] {"craft obsidian*9", "craft obsidian*10 flint_and_steel fire_charge", "craft obsidian*10 fire_charge*2",
                "craft pre_lit_portable_portal flint_and_steel", "craft obsidian*10 dirt"}) {
            assertTrue(after(out, refused).contains("result empty"), refused + "\n" + out);
        }
    }

    @Test
    void placingBuildsTheFrameSyncsItAndTakesOneItem() throws Exception {
        String out = play("give portable_portal 2", PLACE, "use", "inv");
        String use = after(out, "use");
        // Count = pieces minus one. This holds while the marker is not the last text in the block,
        // since split drops trailing empty strings.
        assertEquals(10, use.split("-> minecraft:obsidian").length - 1, use);
        // (2, 67, 0) sits on the side opposite the origin (-1, 64, 0), since the width runs east.
        assertTrue(use.contains("block (2, 67, 0) minecraft:overworld -> minecraft:obsidian"), use);
        // An unlit portal places obsidian only.
        assertFalse(use.contains("nether_portal"), use);
        assertTrue(use.contains(FRAME_SYNCED), use);
        assertTrue(use.contains("portal_effect (12 bytes) {kind=0, origin=(-1, 64, 0), widthDirection=EAST, preLit=false"), use);
        assertTrue(use.contains("sound minecraft:block.stone.place"), use);
        assertTrue(use.contains("SUCCESS_SERVER"), use);
        // Two given, one used.
        assertTrue(after(out, "inv").contains("0*: 1 portableportals:portable_portal"), out);
    }

    @Test
    void preLitPlacementLightsThePortalAndCreativeKeepsTheItem() throws Exception {
        // In creative mode the used item stays in the inventory.
        String out = play("creative on", "give pre_lit_portable_portal", PLACE, "use", "inv");
        String use = after(out, "use");
        // Six portal blocks, with axis x matching the east-running width.
        assertEquals(6, use.split("-> minecraft:nether_portal\\[axis=x]").length - 1, use);
        assertTrue(use.contains("sound minecraft:block.portal.trigger"), use);
        assertTrue(after(out, "inv").contains("0*: 1 portableportals:pre_lit_portable_portal"), out);
    }

    @Test
    void placementRefusals() throws Exception {
        // Four refused uses follow: aiming at the down face, stone at (1, 66, 0) inside the frame,
        // a target at (5, 70, 5), and placing in the end.
        String out = play("give portable_portal", "target 0 63 0 down", "use", "set 1 66 0 stone", PLACE, "use", "set 1 66 0 air",
                "target 5 70 5 up", "use", "dim end", PLACE, "use", "inv");
        for (int i = 1; i <= 4; i++) {
            String use = after(out, "use", i);
            // Each refusal passes and changes no obsidian.
            assertTrue(use.contains(": PASS") && !use.contains("obsidian"), use);
        }
        assertTrue(after(out, "inv").contains("0*: 1 portableportals:portable_portal"), out);
    }

    @Test
    void recoveringReturnsTheItemForTenDurability() throws Exception {
        // Breaking one frame block with a diamond pickaxe recovers the whole portal.
        String out = play("give pre_lit_portable_portal", PLACE, "use", "give diamond_pickaxe", "break 1 68 0", "inv", "block 0 65 0");
        String recovery = after(out, "break 1 68 0");
        assertTrue(recovery.contains("drop 1 portableportals:pre_lit_portable_portal"), recovery);
        assertTrue(recovery.contains(FRAME_EMPTY) && recovery.contains("kind=1"), recovery);
        // 1561 − 10 = 1551. The pickaxe now holds slot 0, which the used portal left empty.
        assertTrue(after(out, "inv").contains("1 minecraft:diamond_pickaxe (durability 1551/1561), 1: 1 portableportals:pre_lit_portable_portal"), out);
        // (0, 65, 0) is inside the frame, so its portal block is gone.
        assertTrue(after(out, "block 0 65 0").contains("is minecraft:air"), out);
    }

    @Test
    void lowDurabilityDismantlesPartOfTheFrame() throws Exception {
        // damage 1556 leaves 1561 − 1556 = 5 durability, under the 10 a recovery costs.
        String out = play("give portable_portal", PLACE, "use", "give diamond_pickaxe", "damage 1556", "break 0 64 0", "inv", "block 1 68 0");
        String recovery = after(out, "break 0 64 0");
        // Five obsidian drop instead of the item.
        assertEquals(5, recovery.split("drop 1 minecraft:obsidian").length - 1, recovery);
        assertTrue(recovery.contains("broke minecraft:diamond_pickaxe") && recovery.contains("kind=2"), recovery);
        // Checks the whole transcript, so no portal item dropped at any point.
        assertTrue(after(out, "inv").contains("5 minecraft:obsidian") && !out.contains("drop 1 portableportals"), out);
        // (1, 68, 0) stays obsidian, so part of the frame remains.
        assertTrue(after(out, "block 1 68 0").contains("is minecraft:obsidian"), out);
    }

    @Test
    void recoveryRefusals() throws Exception {
        // The second portal's left column is the first one's right column.
        String out = play("give portable_portal 2", PLACE, "use", "target 3 63 0 up", "use", "give netherite_pickaxe", "damage 2026",
                "break 0 64 0", "give iron_pickaxe", "slot 1", "break 0 64 0", "inv");
        // The second portal is placed without rewriting (2, 65, 0), which already belongs to the
        // first frame.
        assertTrue(after(out, "use", 2).contains("SUCCESS_SERVER") && !after(out, "use", 2).contains("(2, 65, 0)"), out);
        for (int i = 1; i <= 2; i++) {
            // Both breaks are cancelled: first with a netherite pickaxe at 2031 − 2026 = 5
            // durability, then with an iron pickaxe selected.
            String refused = after(out, "break 0 64 0", i);
            assertTrue(refused.contains("cancelled") && !refused.contains("-> minecraft:air") && !refused.contains("drop"), refused);
        }
        // The refused break cost the netherite pickaxe no durability.
        assertTrue(after(out, "inv").contains("durability 5/2031"), out);
    }

    @Test
    void quickRecoveryNeedsSneakingAndReach() throws Exception {
        // An attack without sneaking passes. A sneaking attack from z 12 sends the packet but
        // drops nothing, and one from z 5 recovers the portal.
        String out = play("give portable_portal", PLACE, "use", "give diamond_pickaxe", "target 1 68 0 up", "attack", "sneak on",
                "tp 0 64 12", "attack", "tp 0 64 5", "attack", "inv");
        assertTrue(after(out, "attack").contains(": PASS"), out);
        String far = after(out, "attack", 2);
        assertTrue(far.contains("C->S portableportals:quick_recovery") && !far.contains("drop"), far);
        String near = after(out, "attack", 3);
        assertTrue(near.contains("drop 1 portableportals:portable_portal") && near.contains("quick=true") && near.contains(": SUCCESS"), near);
    }

    @Test
    void rotationFlipsTheNextPlacement() throws Exception {
        // The first tick sends the starting orientation. The rotate key turns it to true, the
        // first "key r" back to false, and the second "key r" to true again before placing.
        String out = play("give portable_portal", "tick", "key key.portableportals.rotate", "tick", "key r", "tick", "key r", PLACE, "use");
        assertTrue(after(out, "tick").contains("C->S portableportals:rotate (1 bytes) {rotated=false}"), out);
        assertTrue(after(out, "key key.portableportals.rotate").contains("{rotated=true}"), out);
        assertTrue(after(out, "key r").contains("{rotated=false}"), out);
        String use = after(out, "use");
        // The rotated frame runs north, so it reaches (0, 64, -1) instead of running east.
        assertTrue(use.contains("widthDirection=NORTH") && use.contains("block (0, 64, -1)"), use);
    }

    @Test
    void validationForgetsAChangedFrame() throws Exception {
        // After 100 ticks, one side block is removed. Nothing is sent for 99 more ticks, and on
        // the next tick the six portal blocks are cleared and the empty state is sent.
        String out = play("give pre_lit_portable_portal", PLACE, "use", "tick 100", "set -1 66 0 air", "tick 99", "tick 1");
        assertFalse(after(out, "tick 99").contains("frame_state"), out);
        String validation = after(out, "tick 1");
        assertEquals(6, validation.split("-> minecraft:air").length - 1, validation);
        assertTrue(validation.contains(FRAME_EMPTY), validation);
    }

    @Test
    void frameStateFollowsTheLevelAndTheConnection() throws Exception {
        // The nether has no frame, so the client gets the empty state and its attack passes.
        // Respawning, returning to the overworld and rejoining each resend the frame, and the last
        // attack reaches the server again.
        String out = play("give portable_portal", PLACE, "use", "give diamond_pickaxe", "sneak on", "target 1 68 0 up",
                "dim nether", "attack", "respawn", "dim nether", "dim overworld", "leave", "join", "target 1 68 0 up", "attack");
        assertTrue(after(out, "dim nether").contains(FRAME_EMPTY), out);
        assertTrue(after(out, "attack").contains(": PASS"), out);
        assertTrue(after(out, "respawn").contains(FRAME_SYNCED), out);
        assertTrue(after(out, "dim overworld").contains(FRAME_SYNCED), out);
        assertTrue(after(out, "join").contains(FRAME_SYNCED), out);
        assertTrue(after(out, "attack", 2).contains("C->S portableportals:quick_recovery"), out);
    }

    @Test
    void portalsSurviveARestart() throws Exception {
        // The frame is still known after restart and can still be recovered.
        String out = play("give portable_portal", PLACE, "use", "restart", "give diamond_pickaxe", "break 0 64 0");
        assertTrue(after(out, "restart").contains(FRAME_SYNCED), out);
        assertTrue(after(out, "break 0 64 0").contains("drop 1 portableportals:portable_portal"), out);
    }

    @Test
    void settingsScreenEditsAndSaves() throws Exception {
        // The slider moves Preview Opacity to its top value, and esc closes the screen.
        String out = play("modmenu", "screen", "click Ghost Preview", "slider Preview Opacity 1", "click Valid Colour", "click Preview Quality",
                "click Starting Orientation", "click Effects", "click Particle Quality", "esc");
        assertTrue(after(out, "modmenu").contains("screen opened: Portable Portals Settings"), out);
        String screen = after(out, "screen");
        assertTrue(screen.contains("text \"Preview\"") && screen.contains("Button \"Starting Orientation: Forward\""), screen);
        assertTrue(after(out, "slider Preview Opacity 1").contains("Preview Opacity: 75%"), out);
        assertTrue(after(out, "click Valid Colour").contains("Valid Colour: Cyan"), out);
        assertTrue(after(out, "click Starting Orientation").contains("Starting Orientation: Right"), out);
        // The file is read after the game has quit, so it holds what the screen saved.
        String saved = Files.readString(dir.resolve("config/portableportals-client.json"));
        for (String field : new String[] {"\"previewEnabled\": false", "\"previewOpacity\": 0.75", "\"validPreviewColor\": 8454143",
                "\"previewQuality\": 2", "\"preferredRotated\": true", "\"particleQuality\": 2"}) {
            assertTrue(saved.contains(field), field + " in " + saved);
        }
        assertTrue(after(out, "esc").contains("screen closed"), out);
    }

    @Test
    void settingsKeyResetAndBadFiles() throws Exception {
        // Out-of-range values load as 75% opacity (the top) and a distance of 4, and the colour
        // shows as Custom. Reset then brings opacity back to 28%.
        config("{\"previewOpacity\": 5.0, \"previewDistance\": 2, \"validPreviewColor\": 123}");
        String out = play("key key.portableportals.settings", "screen", "click Reset", "screen");
        String clamped = after(out, "screen");
        assertTrue(clamped.contains("Preview Opacity: 75%") && clamped.contains("Preview Distance: 4") && clamped.contains("Valid Colour: Custom"), clamped);
        assertTrue(after(out, "screen", 2).contains("Preview Opacity: 28%"), out);
        // Overwrites the bad values with JSON that does not parse, and the screen still opens with
        // Ghost Preview on.
        config("{ broken");
        assertTrue(after(play("modmenu", "screen"), "screen").contains("Ghost Preview: ON"));
    }

    @Test
    void ghostPreviewShowsValidThenInvalid() throws Exception {
        // render is called without use, so only the preview is drawn. Stone at (2, 66, 0) and the
        // far target each turn its stroke to the invalid colour.
        String out = play("give portable_portal", PLACE, "render", "set 2 66 0 stone", "render", "target 5 70 5 up", "render");
        String valid = after(out, "render");
        // Ten cuboids, one per frame block.
        assertEquals(10, valid.split("gizmo cuboid").length - 1, valid);
        assertTrue(valid.contains("gizmo cuboid (0, 64, 0) 1x1x1 stroke #9DFFFFFF width 1.25 fill #43FFFFFF"), valid);
        assertTrue(after(out, "render", 2).contains("stroke #9DFF0000"), out);
        assertTrue(after(out, "render", 3).contains("stroke #9DFF0000"), out);
    }

    @Test
    void effectsPlayOverTheTicksUnlessTurnedOff() throws Exception {
        String on = play("give portable_portal", PLACE, "use", "tick 6", "tick 2");
        // Six particle lines come over the first six ticks after use, and none in the two ticks
        // after that.
        assertEquals(6, after(on, "tick 6").split("particles ").length - 1, on);
        assertFalse(after(on, "tick 2").contains("particles"), on);
        config("{\"placementAnimation\": false}");
        // With placementAnimation off in the config, no particles are printed at all.
        assertFalse(play("give portable_portal", PLACE, "use", "tick 6").contains("particles"));
    }
}

/*
 * Builds a two-page client settings screen whose buttons and sliders edit the shared
 * ClientSettings.Data object in place and save to disk after every change. init() reads the page
 * field to choose which ten controls to lay out in two columns of five, then adds a fixed bottom
 * row with page switch, reset and done buttons. The page switch and reset buttons call
 * rebuildWidgets, which runs init again, so each control is recreated and its label reflects the
 * current values. Closing also saves, then shows the screen that opened this one.
 */
package it.lansaza.portableportals.client.gui;

import it.lansaza.portableportals.client.config.ClientSettings;

import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class PortablePortalsSettingsScreen extends Screen {
   /**
    * Each colour button cycles through one of these arrays in order and wraps back to the first
    * entry; every value here has a named label in colorLabel.
    */
   private static final int[] VALID_COLORS = {0xFFFFFF, 0x80FFFF, 0xFFFF60, 0x80FF80};
   private static final int[] INVALID_COLORS = {0xFF0000, 0xFF8000, 0xFF40C0, 0xFFFFFF};

   private final Screen parent;
   /**
    * Starts at 0 for the preview page; any other value shows the effects page, and the switch
    * button flips it between 0 and 1.
    */
   private int page;

   public PortablePortalsSettingsScreen(Screen parent) {
      super(Component.translatable("screen.portableportals.settings"));
      this.parent = parent;
   }

   @Override
   protected void init() {
      // The two 150-pixel columns sit 10 pixels apart around the screen centre, with rows 25
      // pixels apart starting 48 pixels down.
      int left = this.width / 2 - 155;
      int right = this.width / 2 + 5;
      int top = 48;
      int row = 25;
      // The setter lambdas below capture this object, so writes go straight into the live settings
      // and ClientSettings.save persists them.
      ClientSettings.Data settings = ClientSettings.data();

      if (this.page == 0) {
         this.addToggle(left, top, "setting.portableportals.preview", () -> settings.previewEnabled, value -> settings.previewEnabled = value);
         // Maps opacity 0.08 to 0.75 onto the slider's 0..1 range and back; for example, a stored
         // 0.41 gives a position of about 0.49 and the label reads 41%.
         this.addRenderableWidget(new SettingSlider(left, top + row, "setting.portableportals.opacity", (settings.previewOpacity - 0.08D) / 0.67D,
               value -> settings.previewOpacity = 0.08D + value * 0.67D, value -> Math.round((0.08D + value * 0.67D) * 100.0D) + "%"));
         this.addColorButton(left, top + row * 2, "setting.portableportals.valid_color", true);
         this.addColorButton(left, top + row * 3, "setting.portableportals.invalid_color", false);
         // Maps 4 to 32 blocks onto 0..1, rounding to whole blocks; a slider at 0.5 stores 4 + 14
         // = 18.
         this.addRenderableWidget(new SettingSlider(left, top + row * 4, "setting.portableportals.preview_distance", (settings.previewDistance - 4.0D) / 28.0D,
               value -> settings.previewDistance = 4 + (int) Math.round(value * 28.0D), value -> Integer.toString(4 + (int) Math.round(value * 28.0D))));
         this.addToggle(right, top, "setting.portableportals.preview_animation", () -> settings.previewAnimation, value -> settings.previewAnimation = value);
         this.addQualityButton(right, top + row, "setting.portableportals.preview_quality", true);
         this.addToggle(right, top + row * 2, "setting.portableportals.rotation", () -> settings.rotationEnabled, value -> settings.rotationEnabled = value);
         // Uses orientation labels in place of on/off, so true reads as the right-hand key and
         // false as the forward key.
         this.addToggle(right, top + row * 3, "setting.portableportals.preferred_orientation", () -> settings.preferredRotated, value -> settings.preferredRotated = value, "setting.portableportals.orientation_right", "setting.portableportals.orientation_forward");
         this.addToggle(right, top + row * 4, "setting.portableportals.reset_rotation", () -> settings.resetRotationOnSwitch, value -> settings.resetRotationOnSwitch = value);
      } else {
         this.addToggle(left, top, "setting.portableportals.quick_recovery", () -> settings.quickRecovery, value -> settings.quickRecovery = value);
         this.addToggle(left, top + row, "setting.portableportals.quick_feedback", () -> settings.quickRecoveryFeedback, value -> settings.quickRecoveryFeedback = value);
         this.addToggle(left, top + row * 2, "setting.portableportals.placement_animation", () -> settings.placementAnimation, value -> settings.placementAnimation = value);
         // Maps 4 to 8 ticks onto 0..1, and the label shows seconds at 20 ticks each; the far
         // right stores 8 and reads 0.40s.
         this.addRenderableWidget(new SettingSlider(left, top + row * 3, "setting.portableportals.placement_duration",
               (settings.placementAnimationTicks - 4.0D) / 4.0D,
               value -> settings.placementAnimationTicks = 4 + (int) Math.round(value * 4.0D),
               value -> String.format(Locale.ROOT, "%.2fs", (4L + Math.round(value * 4.0D)) / 20.0D)));
         this.addToggle(left, top + row * 4, "setting.portableportals.recovery_animation", () -> settings.recoveryAnimation, value -> settings.recoveryAnimation = value);
         this.addQualityButton(right, top, "setting.portableportals.recovery_particles", false);
         this.addToggle(right, top + row, "setting.portableportals.prelit_particles", () -> settings.preLitParticles, value -> settings.preLitParticles = value);
         this.addToggle(right, top + row * 2, "setting.portableportals.item_glow", () -> settings.preLitItemGlow, value -> settings.preLitItemGlow = value);
         this.addToggle(right, top + row * 3, "setting.portableportals.reduced_effects", () -> settings.reducedEffects, value -> settings.reducedEffects = value);
         this.addParticleQualityButton(right, top + row * 4);
      }

      // The label names the other page, the one a click moves to; saving before the rebuild keeps
      // the on-disk file in step with the edits.
      this.addRenderableWidget(Button.builder(Component.translatable(this.page == 0 ? "screen.portableportals.effects_page" : "screen.portableportals.preview_page"), button -> {
         this.page = 1 - this.page;
         ClientSettings.save();
         this.rebuildWidgets();
      }).bounds(this.width / 2 - 155, this.height - 52, 100, 20).build());
      // After reset, the rebuild makes each widget read ClientSettings.data() again, so labels and
      // slider positions no longer show the old values.
      this.addRenderableWidget(Button.builder(Component.translatable("screen.portableportals.reset"), button -> {
         ClientSettings.reset();
         this.rebuildWidgets();
      }).bounds(this.width / 2 - 50, this.height - 52, 100, 20).build());
      this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
            .bounds(this.width / 2 + 55, this.height - 52, 100, 20).build());
   }

   @Override
   public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
      // The translucent backdrop and the title lines are drawn before super, so the widgets drawn
      // by super appear on top of them.
      graphics.fill(0, 0, this.width, this.height, 0xC0101010);
      graphics.centeredText(this.font, this.title, this.width / 2, 14, 0xFFFFFF);
      graphics.centeredText(this.font, Component.translatable(this.page == 0
            ? "screen.portableportals.preview_page"
            : "screen.portableportals.effects_page"), this.width / 2, 29, 0xA0A0A0);
      super.extractRenderState(graphics, mouseX, mouseY, delta);
   }

   @Override
   public void onClose() {
      // Saves before leaving, so changes are written even when the screen closes without a button
      // click.
      ClientSettings.save();
      this.minecraft.setScreenAndShow(this.parent);
   }

   @Override
   public boolean isPauseScreen() {
      // Returning false keeps the game running behind the screen.
      return false;
   }

   private void addToggle(int x, int y, String key, BooleanSupplier getter, Consumer<Boolean> setter) {
      this.addToggle(x, y, key, getter, setter, "options.on", "options.off");
   }

   /**
    * Each click reads the getter again instead of trusting the button's label, negates that value,
    * stores it, relabels the button and saves.
    */
   private void addToggle(int x, int y, String key, BooleanSupplier getter, Consumer<Boolean> setter, String trueKey, String falseKey) {
      this.addRenderableWidget(Button.builder(toggleLabel(key, getter.getAsBoolean(), trueKey, falseKey), clicked -> {
         boolean value = !getter.getAsBoolean();
         setter.accept(value);
         clicked.setMessage(toggleLabel(key, value, trueKey, falseKey));
         ClientSettings.save();
      }).bounds(x, y, 150, 20).build());
   }

   /**
    * The click handler reads the current colour from the settings rather than the captured current
    * value, so repeated clicks keep advancing through the cycle.
    */
   private void addColorButton(int x, int y, String key, boolean valid) {
      ClientSettings.Data settings = ClientSettings.data();
      int[] colors = valid ? VALID_COLORS : INVALID_COLORS;
      int current = valid ? settings.validPreviewColor : settings.invalidPreviewColor;
      this.addRenderableWidget(Button.builder(colorLabel(key, current), clicked -> {
         int value = valid ? settings.validPreviewColor : settings.invalidPreviewColor;
         // A colour not in the array gives index 0, so the first click from a custom colour jumps
         // to the second entry; for example, any unknown value becomes colors[1].
         int index = indexOf(colors, value);
         int next = colors[(index + 1) % colors.length];
         if (valid) {
            settings.validPreviewColor = next;
         } else {
            settings.invalidPreviewColor = next;
         }
         clicked.setMessage(colorLabel(key, next));
         ClientSettings.save();
      }).bounds(x, y, 150, 20).build());
   }

   /**
    * Steps the chosen setting through 0, 1 and 2 and wraps to 0; the preview flag picks the
    * preview quality field or the recovery particle density field.
    */
   private void addQualityButton(int x, int y, String key, boolean preview) {
      ClientSettings.Data settings = ClientSettings.data();
      int current = preview ? settings.previewQuality : settings.recoveryParticleDensity;
      this.addRenderableWidget(Button.builder(qualityLabel(key, current), clicked -> {
         int value = preview ? settings.previewQuality : settings.recoveryParticleDensity;
         value = (value + 1) % 3;
         if (preview) {
            settings.previewQuality = value;
         } else {
            settings.recoveryParticleDensity = value;
         }
         clicked.setMessage(qualityLabel(key, value));
         ClientSettings.save();
      }).bounds(x, y, 150, 20).build());
   }

   private void addParticleQualityButton(int x, int y) {
      ClientSettings.Data settings = ClientSettings.data();
      // Works like addQualityButton but is bound to the particle quality setting alone, cycling it
      // 0, 1, 2 and back to 0.
      this.addRenderableWidget(Button.builder(qualityLabel("setting.portableportals.particle_quality", settings.particleQuality), clicked -> {
         settings.particleQuality = (settings.particleQuality + 1) % 3;
         clicked.setMessage(qualityLabel("setting.portableportals.particle_quality", settings.particleQuality));
         ClientSettings.save();
      }).bounds(x, y, 150, 20).build());
   }

   /**
    * The label reads as the setting name, a colon, then the translated true or false key.
    */
   private static Component toggleLabel(String key, boolean value, String trueKey, String falseKey) {
      return Component.translatable(key).append(": ").append(Component.translatable(value ? trueKey : falseKey));
   }

   /**
    * Matches the exact stored integer; any value not listed, including one with extra high bits,
    * is labelled custom.
    */
   private static Component colorLabel(String key, int color) {
      MutableComponent component = Component.translatable(key).append(": ");
      return switch (color) {
         case 0xFFFFFF -> component.append(Component.translatable("color.portableportals.white"));
         case 0x80FFFF -> component.append(Component.translatable("color.portableportals.cyan"));
         case 0xFFFF60 -> component.append(Component.translatable("color.portableportals.yellow"));
         case 0x80FF80 -> component.append(Component.translatable("color.portableportals.green"));
         case 0xFF8000 -> component.append(Component.translatable("color.portableportals.orange"));
         case 0xFF40C0 -> component.append(Component.translatable("color.portableportals.magenta"));
         case 0xFF0000 -> component.append(Component.translatable("color.portableportals.red"));
         default -> component.append(Component.translatable("color.portableportals.custom"));
      };
   }

   /**
    * Only 0 and 2 get their own labels; 1 and any out-of-range value both read as medium.
    */
   private static Component qualityLabel(String key, int quality) {
      MutableComponent component = Component.translatable(key).append(": ");
      return switch (quality) {
         case 0 -> component.append(Component.translatable("quality.portableportals.low"));
         case 2 -> component.append(Component.translatable("quality.portableportals.high"));
         default -> component.append(Component.translatable("quality.portableportals.medium"));
      };
   }

   /**
    * Falls back to 0 instead of -1 so the caller's modulo step always yields a valid array index.
    */
   private static int indexOf(int[] values, int value) {
      for (int i = 0; i < values.length; i++) {
         if (values[i] == value) {
            return i;
         }
      }
      return 0;
   }

   /**
    * A 150 by 20 slider that keeps a 0..1 position and leaves the conversion to a real setting and
    * the label text to the lambdas it is given.
    */
   private static final class SettingSlider extends AbstractSliderButton {
      private final String key;
      private final Consumer<Double> setter;
      private final Function<Double, String> formatter;

      private SettingSlider(int x, int y, String key, double value, Consumer<Double> setter, Function<Double, String> formatter) {
         // Clamping matters because a stored setting outside the slider's mapped range would give
         // a position below 0 or above 1.
         super(x, y, 150, 20, Component.empty(), Math.clamp(value, 0.0D, 1.0D));
         this.key = key;
         this.setter = setter;
         this.formatter = formatter;
         // super received an empty label, so the real label must be built here once the key and
         // formatter fields are set.
         this.updateMessage();
      }

      @Override
      protected void updateMessage() {
         // The formatter gets the raw 0..1 position and does its own conversion to display units.
         this.setMessage(Component.translatable(this.key).append(": " + this.formatter.apply(this.value)));
      }

      @Override
      protected void applyValue() {
         // Runs on each value change while dragging, so the setting is written and saved many
         // times in one drag.
         this.setter.accept(this.value);
         ClientSettings.save();
      }
   }
}

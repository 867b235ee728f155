/* Stand-in for the host (Minecraft): a translated or literal text with appended parts and a colour. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
    private final String key;
    private final String literal;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting style;

    MutableComponent(String key, String literal) {
        this.key = key;
        this.literal = literal;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component part) {
        siblings.add(part);
        return this;
    }

    /**
     * Each call replaces the one stored colour here; Minecraft merges the formatting into the
     * existing style.
     */
    public MutableComponent withStyle(ChatFormatting formatting) {
        style = formatting;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder(key != null ? Language.translate(key) : literal);
        siblings.forEach(part -> text.append(part.getString()));
        return text.toString();
    }

    @Override
    public String toString() {
        return (style == null ? "" : "[" + style.name().toLowerCase() + "] ") + getString();
    }
}

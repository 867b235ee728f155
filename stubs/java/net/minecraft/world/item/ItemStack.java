/* Stand-in for the host (Minecraft): a count of an item, with damage for tools. */
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        if (this != EMPTY) count -= amount;
    }

    public ItemStack split(int amount) {
        ItemStack part = copyWithCount(Math.min(amount, getCount()));
        shrink(part.getCount());
        return part;
    }

    public ItemStack copyWithCount(int newCount) {
        ItemStack copy = new ItemStack(item, newCount);
        copy.damage = damage;
        return copy;
    }

    public int getMaxStackSize() {
        return item.properties.maxStackSize;
    }

    public boolean isDamageableItem() {
        return getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return item.properties.maxDamage;
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int value) {
        damage = value;
    }

    /** Adds damage unless the player has infinite materials; a tool used up breaks. */
    public void hurtAndBreak(int amount, Player player, EquipmentSlot slot) {
        if (!isDamageableItem() || player.hasInfiniteMaterials()) return;
        // Adds the full amount. Minecraft also lets Unbreaking skip damage and plays a break sound
        // and counts a statistic when the tool breaks.
        damage += amount;
        if (damage >= getMaxDamage()) {
            System.out.println("broke " + item + " in " + slot.name().toLowerCase());
            shrink(1);
            damage = 0;
        }
    }

    @Override
    public String toString() {
        if (isEmpty()) return "empty";
        return getCount() + " " + getItem() + (isDamageableItem() ? " (durability " + (getMaxDamage() - damage) + "/" + getMaxDamage() + ")" : "");
    }
}

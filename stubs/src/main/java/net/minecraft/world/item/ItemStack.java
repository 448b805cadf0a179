// Stand-in for Minecraft 1.20.1: a stack of items in a hand.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    /**
     * Empty on a null item here; Minecraft's checks for air.
     */
    public boolean m_41619_() { return item == null || count <= 0; }
    public Item m_41720_() { return item; }
}

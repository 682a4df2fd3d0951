// Stand-in for Minecraft 1.20.1's Player: profile, inventory, dropped items and experience.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    public int totalExperience;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /** drop: the stack lands at the player's feet as an item entity. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), getY(), m_20189_(), stack);
        m_9236_().addFreshEntity(item);
        return item;
    }

    /**
     * Only the total grows; Minecraft also updates level and progress.
     */
    public void m_6756_(int points) {
        totalExperience += points;
    }

    public GameProfile m_36316_() {
        return profile;
    }
}

// Stand-in for Minecraft 1.20.1's Level: one flat world (stone below y 64, air above), its clock and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("overworld"));
    public static final int GROUND = 64;

    /** random */
    public final RandomSource f_46441_ = new RandomSource(0L);
    private final ResourceKey<Level> dimension;
    private final GameRules rules = new GameRules();
    private final List<Entity> entities = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public GameRules m_46469_() {
        return rules;
    }

    public boolean m_46461_() {
        // Here day is the first 12000 ticks of each 24000-tick cycle, so a dayTime of 30000 gives
        // 6000 and counts as day, while Minecraft judges day by sky darkness.
        return dayTime % 24000L < 12000L;
    }

    public long m_46468_() {
        return dayTime;
    }

    public long m_46467_() {
        return gameTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only the sound is recorded: nothing is played, and the other arguments are ignored.
        sounds.add(sound);
    }

    public List<Entity> entities() {
        return List.copyOf(entities);
    }

    /**
     * This returns nothing and adds even a repeated entity, while Minecraft's addFreshEntity
     * returns a boolean.
     */
    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        EntityTypeTest<Entity, T> test = entity -> type.isInstance(entity) ? type.cast(entity) : null;
        return m_142425_(test, area, filter);
    }

    public <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            T cast = test.tryCast(entity);
            if (cast != null && area.intersects(entity.m_20191_()) && filter.test(cast)) {
                found.add(cast);
            }
        }
        return found;
    }

    /** hasChunkAt: every chunk is loaded. */
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    /** getHeightmapPos: the first air block above the ground. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), GROUND, pos.getZ());
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return pos.getY() < GROUND ? BlockState.STONE : BlockState.AIR;
    }
}

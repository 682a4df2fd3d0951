// Stand-in for Forge 47's DistExecutor: here one JVM is both sides, so client code always runs.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() {}

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        // The dist is not checked here; Forge runs the code only on that side.
        toRun.get().run();
    }
}

// Stand-in for Minecraft 1.20.1's Holder: a reference to a registered value; get() gives it.
package net.minecraft.core;

import java.util.function.Supplier;

public interface Holder<T> extends Supplier<T> {
    record Reference<T>(T get) implements Holder<T> {}
}

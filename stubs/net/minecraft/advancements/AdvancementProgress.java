// Stand-in for Minecraft 1.20.1's AdvancementProgress: which criteria are granted; done when all are.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> granted = new LinkedHashSet<>();

    public AdvancementProgress(List<String> criteria) {
        this.criteria = criteria;
    }

    /**
     * Every criterion must be granted here; Minecraft checks requirement groups, where one
     * criterion per group suffices.
     */
    public boolean m_8193_() {
        return !criteria.isEmpty() && granted.containsAll(criteria);
    }

    public Iterable<String> m_8219_() {
        List<String> remaining = new ArrayList<>(criteria);
        remaining.removeAll(granted);
        return remaining;
    }

    public Iterable<String> m_8220_() {
        return granted;
    }

    public boolean grant(String criterion) {
        return criteria.contains(criterion) && granted.add(criterion);
    }

    public boolean revoke(String criterion) {
        return granted.remove(criterion);
    }
}

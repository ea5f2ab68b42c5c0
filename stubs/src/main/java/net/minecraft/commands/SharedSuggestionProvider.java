// Stand-in for Minecraft's suggestion helper.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public interface SharedSuggestionProvider {
    /**
     * Minecraft's version fills a suggestions builder, while this stub returns a plain list.
     */
    static List<String> m_82970_(Iterable<String> names, String typed) {
        List<String> result = new ArrayList<>();
        for (String name : names) {
            if (name.regionMatches(true, 0, typed, 0, typed.length())) {
                result.add(name);
            }
        }
        return result;
    }
}

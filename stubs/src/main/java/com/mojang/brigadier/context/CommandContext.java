// Stand-in for Brigadier's command context: the source and the words that the argument nodes took.
package com.mojang.brigadier.context;

import java.util.Map;

public record CommandContext<S>(S getSource, Map<String, String> arguments) {
}

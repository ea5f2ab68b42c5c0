// Stand-in for Brigadier's dispatcher: a tree of literal and argument nodes, run and completed word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class CommandDispatcher<S> {
    private final Node<S> root = new Node<>("", false);

    public void register(Node<S> command) {
        root.then(command);
    }

    /**
     * Throws IllegalArgumentException here; Brigadier's execute throws the checked
     * CommandSyntaxException.
     */
    public int execute(String input, S source) {
        Map<String, String> arguments = new HashMap<>();
        String[] words = input.split(" ");
        Node<S> node = walk(words, words.length, source, arguments);
        if (node.command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command");
        }
        return node.command.applyAsInt(new CommandContext<>(source, arguments));
    }

    /**
     * Takes raw text and returns a sorted list at once; Brigadier completes parse results into a
     * CompletableFuture of Suggestions.
     */
    public List<String> suggest(String input, S source) {
        Map<String, String> arguments = new HashMap<>();
        String[] words = input.split(" ", -1);
        String last = words[words.length - 1];
        List<String> result = new ArrayList<>();
        for (Node<S> child : walk(words, words.length - 1, source, arguments).children) {
            if (child.suggestions != null && child.requirement.test(source)) {
                result.addAll(child.suggestions.apply(new CommandContext<>(source, arguments), last));
            }
        }
        result.sort(null);
        return result;
    }

    // Each word takes a literal child of its name, else an argument child, that the source may use.
    private Node<S> walk(String[] words, int count, S source, Map<String, String> arguments) {
        Node<S> node = root;
        for (int i = 0; i < count; i++) {
            String word = words[i];
            node = node.children.stream()
                    .filter(child -> child.requirement.test(source) && (child.argument || child.name.equals(word)))
                    .min(Comparator.comparing((Node<S> child) -> child.argument))
                    .orElseThrow(() -> new IllegalArgumentException("Unknown or incomplete command"));
            if (node.argument) {
                arguments.put(node.name, word);
            }
        }
        return node;
    }

    // One builder and node for literals and arguments alike.
    public static class Node<S> {
        private final String name;
        private final boolean argument;
        private final List<Node<S>> children = new ArrayList<>();
        private Predicate<S> requirement = source -> true;
        private ToIntFunction<CommandContext<S>> command;
        private BiFunction<CommandContext<S>, String, List<String>> suggestions;

        public Node(String name, boolean argument) {
            this.name = name;
            this.argument = argument;
        }

        public Node<S> requires(Predicate<S> requirement) {
            this.requirement = requirement;
            return this;
        }

        public Node<S> then(Node<S> child) {
            children.add(child);
            return this;
        }

        public Node<S> executes(ToIntFunction<CommandContext<S>> command) {
            this.command = command;
            return this;
        }

        public Node<S> suggests(BiFunction<CommandContext<S>, String, List<String>> suggestions) {
            this.suggestions = suggestions;
            return this;
        }
    }
}

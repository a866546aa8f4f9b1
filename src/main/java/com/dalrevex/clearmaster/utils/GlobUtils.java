/*
 * Converts a glob to a Java regex in one left-to-right pass, appending a translation for each
 * special character and escaping the rest. The only state carried between characters is whether a
 * {...} group is open.
 */
package com.dalrevex.clearmaster.utils;

/**
 * Glob to regex: the regex matches the same paths as the default file system's "glob:" matcher.
 */
public class GlobUtils {

    /**
     * Characters with a meaning in a regex outside a class; a default-case character found here
     * gets a backslash so it matches literally.
     */
    private static final String REGEX_META = "\\^$.|?*+()[]{}";

    /**
     * '*' stays within one path segment, '**' crosses segments, '?' is one character but '/',
     * {a,b} are alternatives, [...] a class ([!...] negated, never '/'), '\' quotes the next
     * character, and every other character stands for itself.
     */
    public static String toRegex(String glob) {
        StringBuilder regex = new StringBuilder();
        // Groups do not nest: '}' closes the open group, and ',' becomes '|' only while one is
        // open; otherwise both stay literal.
        boolean inGroup = false;
        int i = 0;
        // Example: "*.tmp" gives "[^/]*\.tmp", and "{cache,temp}" gives "(?:cache|temp)".
        while (i < glob.length()) {
            char c = glob.charAt(i++);
            switch (c) {
                case '*':
                    // For "**" both stars are consumed and become ".*", which also crosses '/'.
                    if (i < glob.length() && glob.charAt(i) == '*') {
                        regex.append(".*");
                        i++;
                    } else {
                        regex.append("[^/]*");
                    }
                    break;
                case '?':
                    regex.append("[^/]");
                    break;
                case '{':
                    regex.append("(?:");
                    inGroup = true;
                    break;
                case '}':
                    regex.append(inGroup ? ")" : "\\}");
                    inGroup = false;
                    break;
                case ',':
                    regex.append(inGroup ? "|" : ",");
                    break;
                case '[':
                    // The class is written as an intersection with [^/], so "[!ab]" becomes
                    // "[[^/]&&[^ab]]": any character except a, b or '/'.
                    regex.append("[[^/]&&[");
                    if (i < glob.length() && glob.charAt(i) == '!') {
                        regex.append('^');
                        i++;
                    }
                    while (i < glob.length() && glob.charAt(i) != ']') {
                        char classChar = glob.charAt(i++);
                        // Inside a Java class these four would escape, nest a class, start an
                        // intersection or negate, so they are escaped to stay literal.
                        if (classChar == '\\' || classChar == '[' || classChar == '&' || classChar == '^') {
                            regex.append('\\');
                        }
                        regex.append(classChar);
                    }
                    regex.append("]]");
                    // Steps over the closing ']'.
                    i++;
                    break;
                case '\\':
                    // A trailing backslash has nothing to quote and stands for itself.
                    if (i < glob.length()) {
                        c = glob.charAt(i++);
                    }
                    // fall through: the quoted character stands for itself
                default:
                    if (REGEX_META.indexOf(c) >= 0) {
                        regex.append('\\');
                    }
                    regex.append(c);
            }
        }
        return regex.toString();
    }
}

/* Stand-in for the portal framework: a mutable string with replace-all. */
package com.lanvebex.catweb.tools.text;

public class StringUtility {
    private String value;

    public StringUtility(String value) {
        this.value = value == null ? "" : value;
    }

    /** Replaces every occurrence of target by replacement; returns the number of replacements. */
    public int replaceAllString(String target, String replacement) {
        if (target == null || target.isEmpty()) return 0;
        String rep = replacement == null ? "" : replacement;
        StringBuilder sb = new StringBuilder();
        int count = 0, from = 0, at;
        while ((at = value.indexOf(target, from)) >= 0) {
            sb.append(value, from, at).append(rep);
            from = at + target.length();
            count++;
        }
        sb.append(value.substring(from));
        value = sb.toString();
        return count;
    }

    @Override
    public String toString() { return value; }
}

/*
 * An immutable code and display-name pair, set once at construction and read back through getters.
 */
package model;

/**
 * A language with its code.
 */
public class LanguageOption {
    private final String code;
    private final String name;

    public LanguageOption(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

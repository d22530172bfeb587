package core;

/**
 * A parser; ThemeAttributes keeps one as its default.
 */
public final class Parser {
}

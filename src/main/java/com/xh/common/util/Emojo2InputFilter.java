package com.xh.common.util;

/**
 * Emoji filter for the search box; the same rules as EmojoInputFilter.
 */
public class Emojo2InputFilter extends EmojoInputFilter {
}

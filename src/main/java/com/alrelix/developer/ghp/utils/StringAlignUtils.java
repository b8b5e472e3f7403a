package com.alrelix.developer.ghp.utils;

public class StringAlignUtils
{
    // Where the text stands inside a fixed-width field
    public enum Alignment {
        LEFT, RIGHT
    }
}

package com.dalnovo.cam.utils;

/**
 * Placeholder for the app's lock-pattern support. MyApp keeps a field of this type, but nothing in
 * the app sets or reads a pattern yet, so the class has no members.
 */
public class LockPatternUtils {
}

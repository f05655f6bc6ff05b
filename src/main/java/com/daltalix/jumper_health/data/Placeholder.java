/*
 * Declares no members, so only its type can carry meaning.
 */
package com.daltalix.jumper_health.data;

public class Placeholder {
    // 空类，占位用
}

package com.welvitor.nbt.apps.map;

/**
 * Has no members.
 */
public class MapHelper {
}

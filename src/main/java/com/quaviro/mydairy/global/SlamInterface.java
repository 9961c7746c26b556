/*
 * Contract for items that report whether they act as a section.
 */
package com.quaviro.mydairy.global;

public interface SlamInterface {
    boolean isSection();
}

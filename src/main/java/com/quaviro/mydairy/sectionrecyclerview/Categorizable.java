/*
 * Contract for objects that supply a category name as a string.
 */
package com.quaviro.mydairy.sectionrecyclerview;

public interface Categorizable {
    String getCategory();
}

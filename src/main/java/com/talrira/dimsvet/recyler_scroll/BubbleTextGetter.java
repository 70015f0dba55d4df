/*
 * Declares one callback that returns the text to display for a given integer position.
 */
package com.talrira.dimsvet.recyler_scroll;

public interface BubbleTextGetter {
    String getTextToShowInBubble(int position);
}

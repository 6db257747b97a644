/*
 * Each call builds a new InteractiveDefault with its own tracked views and dialog.
 */
package com.selrerio.zijiayou.global.interactive;

public class InteractiveFactory {

    public static IInteractiveManager getInteractive() {
        return new InteractiveDefault();
    }
}

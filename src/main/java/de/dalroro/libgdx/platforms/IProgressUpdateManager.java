/*
 * Platform hook with one call that imports previously saved progress.
 */
package de.dalroro.libgdx.platforms;

public interface IProgressUpdateManager {
    void importOldProgress();
}

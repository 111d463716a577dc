/*
 * Declares how a screen-recording floating window is shown or hidden.
 */
package net.brivora.screenrecorder.view;

public interface IScreenRecordFloatingWIndow {
    void showFloatingWindow(boolean show);
}

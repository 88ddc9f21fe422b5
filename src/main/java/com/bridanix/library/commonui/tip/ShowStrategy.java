package com.bridanix.library.commonui.tip;

/** Decides whether a tip dialog may be shown, and hears when one was. */
public interface ShowStrategy {
    boolean isShowDialog();

    void showed();
}

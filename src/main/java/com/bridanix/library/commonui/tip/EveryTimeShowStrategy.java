package com.bridanix.library.commonui.tip;

/** Shows the tip every time; nothing to remember. */
public class EveryTimeShowStrategy implements ShowStrategy {
    @Override
    public boolean isShowDialog() {
        return true;
    }

    @Override
    public void showed() {
    }
}

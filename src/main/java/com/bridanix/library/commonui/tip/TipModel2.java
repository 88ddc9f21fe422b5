package com.bridanix.library.commonui.tip;

import java.util.List;

/** A tip with any number of buttons, stacked; a button's index is its place in the list. */
public class TipModel2 {
    private String title;
    private String content;
    /** Image URL, may be empty. */
    private String img;
    private List<String> buttons;
    /** Local file of the downloaded image, set before the dialog is shown. */
    private String bitmapPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<String> getButtons() {
        return buttons;
    }

    public void setButtons(List<String> buttons) {
        this.buttons = buttons;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }
}

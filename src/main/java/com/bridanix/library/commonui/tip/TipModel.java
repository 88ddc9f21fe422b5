package com.bridanix.library.commonui.tip;

/** A tip with a cancel and a confirm button (buttons 0 and 1), read from the tip file. */
public class TipModel {
    private String title;
    private String content;
    /** Image URL, may be empty. */
    private String img;
    private String cancel;
    private String confirm;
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

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }
}

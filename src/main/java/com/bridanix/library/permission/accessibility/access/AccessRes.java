/*
 * The accessibility guide as the server sends it and as it is stored: a text plus images, each
 * with an address, a type and a sort key that orders the list.
 */
package com.bridanix.library.permission.accessibility.access;

import java.util.List;

public class AccessRes {
    private String text;
    private List<ImageListBean> imageList;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    public static class ImageListBean implements Comparable<ImageListBean> {
        private String imageUrl;
        private String imageType;
        private int sort;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageType() {
            return imageType;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        @Override
        public int compareTo(ImageListBean o) {
            return Integer.compare(sort, o.sort);
        }
    }
}

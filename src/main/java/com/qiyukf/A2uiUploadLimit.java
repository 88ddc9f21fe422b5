/* How many files an upload field takes: the element's "maxCount", 9 when absent or not a number. */
package com.qiyukf;

public final class A2uiUploadLimit {
    static final int DEFAULT_MAX_COUNT = 9;

    public final int maxCount;

    public A2uiUploadLimit(A2uiElement element) {
        int count;
        try {
            count = Integer.parseInt(element.getString("maxCount"));
        } catch (NumberFormatException e) {
            count = DEFAULT_MAX_COUNT;
        }
        maxCount = count;
    }
}

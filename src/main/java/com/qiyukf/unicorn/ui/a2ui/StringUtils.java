/* Text checks for a2ui values. */
package com.qiyukf.unicorn.ui.a2ui;

final class StringUtils {
    static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

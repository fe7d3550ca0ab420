/*
 * Stand-in for PackerNg's helper (com.mcxiaoke.packer.helper), which is not served here. Only
 * the member the app calls: the market channel written into the installed archive's zip comment.
 */
package com.mcxiaoke.packer.helper;

import android.content.Context;
import android.text.TextUtils;

import java.util.zip.ZipFile;

public final class PackerNg {

    private PackerNg() {
    }

    /**
     * @return the archive's zip comment, or null when there is none or it can't be read
     */
    public static String getMarket(Context context) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(context.getApplicationInfo().sourceDir);
            String comment = zip.getComment();
            // The whole comment is returned, while PackerNg reads only its own marked block from
            // it.
            return TextUtils.isEmpty(comment) ? null : comment.trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}

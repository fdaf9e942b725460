/*
 * File filter that accepts regular files whose names do not start with a dot, so directories are
 * rejected too.
 */
package com.gartavia.util;

import java.io.File;
import java.io.FileFilter;

final class NonHiddenFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && !name.startsWith(".");
    }
}

package dk.sybemex.enc.s63;

import java.io.FilenameFilter;

/**
 * Accepts cell files whose name is 13 characters long and ends with ".nenc".
 */

public class SencCellFilenameFilter implements FilenameFilter {
    @Override
    public boolean accept(java.io.File dir, String name) {
        boolean accepted = false;

        // Matching is case sensitive. Names like "ABCDEFGH.nenc" qualify (eight characters plus
        // the five-character suffix); other lengths do not.
        if (name.length() == 13 && name.endsWith(".nenc")) {
            accepted = true;
        }
        return accepted;
    }
}

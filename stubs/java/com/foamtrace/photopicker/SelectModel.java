// Stand-in for the foamtrace photopicker (com.foamtrace.photopicker), which no registry serves:
// one picture or several.
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}

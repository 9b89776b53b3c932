package com.pelvatec.camera;

import java.io.Serializable;

/**
 * A picked or captured media file, known by its local path. Serializable so a list of them can
 * travel in an Intent.
 */
public class MediumEntity implements Serializable {
    private String mediumPath;

    public String getMediumPath() {
        return mediumPath;
    }

    public void setMediumPath(String mediumPath) {
        this.mediumPath = mediumPath;
    }
}

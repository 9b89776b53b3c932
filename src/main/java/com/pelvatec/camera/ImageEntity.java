package com.pelvatec.camera;

/**
 * A still image.
 */
public class ImageEntity extends MediumEntity {
}

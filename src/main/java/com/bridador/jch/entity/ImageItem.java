/*
 * Describes one selectable image by id, thumbnail path and full path; it starts unselected.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String thumbnailPath;
	public String imagePath;
	public String imageId;
	public boolean isSelected = false;

	public ImageItem() {
	}

}

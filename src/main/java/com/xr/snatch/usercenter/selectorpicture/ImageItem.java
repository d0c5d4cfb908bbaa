/*
 * Serializable record of one image: its id, thumbnail path, full path and whether it is selected,
 * which starts as false.
 */
package com.xr.snatch.usercenter.selectorpicture;

import java.io.Serializable;

/**
 * 图片内容
 * 
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected=false;
}

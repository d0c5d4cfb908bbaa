/*
 * Plain data holder for one image folder: its name, image count and list of images.
 */
package com.xr.snatch.usercenter.selectorpicture;

import java.util.List;

/**
 * 文件夹内容
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List imageList;
}

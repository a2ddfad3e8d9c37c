package com.bramelix.efairy.model.file;

/**
 * 文件下载信息
 */
public class FileInfo {

	// 文件名称
	public String fileName;
	// 文件下载路径
	public String downLoadUrl;
	// 文件的大小
	public long fileSize = 0;

}

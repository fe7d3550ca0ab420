/*
 * Read-only holder for one network resource entry, exposed only through getters. Every field is a
 * String, size and download count included, so this class does no parsing or number handling, and
 * an absent field stays null.
 */
package com.milalix.tinyapp.models.web;

/** 从网络获取的资源条目 (音频/视频) */
public class ResourceWebType {

	/** 资源id, 也用于拼下载地址 */
	private String resourceID;
	private String resourceName;
	/** 在线播放地址 */
	private String playAddress;
	private String resourceDesc;
	/** 下载次数, 作为热度显示 */
	private String downLoadCount;
	private String resourceSize;
	/** 资源类型 (mp3/mp4) */
	private String type;
	/** 图标id, 用于拼图标地址 */
	private String resourceIcon;

	public String getResourceID() {
		return resourceID;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getPlayAddress() {
		return playAddress;
	}

	public String getResourceDesc() {
		return resourceDesc;
	}

	public String getDownLoadCount() {
		return downLoadCount;
	}

	public String getResourceSize() {
		return resourceSize;
	}

	public String getType() {
		return type;
	}

	public String getResourceIcon() {
		return resourceIcon;
	}
}

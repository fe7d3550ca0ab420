/*
 * Plain mutable holder for one resource package entry: an integer index, an integer module code
 * and a display name, filled through setters such as those called by PodcastPackage.toModules.
 */
package com.milalix.tinyapp.models;

/** 资源包条目信息实体 */
public class ResourceModule {

	/** 资源包（表格）索引 */
	int id;

	/** 资源包代码（模块类型） */
	int moduleFlag;

	/** 资源包名称 */
	String moduleName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getModuleFlag() {
		return moduleFlag;
	}

	public void setModuleFlag(int moduleFlag) {
		this.moduleFlag = moduleFlag;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

}

/*
 * Web data for one resource package, with a static converter that turns a list of them into
 * ResourceModule entries for in-app use.
 */
package com.milalix.tinyapp.models.web;

import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/** 从网络获取的资源包 */
public class PodcastPackage {

	/**
	 * Returns a new list, empty for null input; resourceTotal is not carried over, and each string
	 * ID is parsed to an int through Tools.parseInt.
	 */
	public static List<ResourceModule> toModules(List<PodcastPackage> pps){
		List<ResourceModule> rs = new ArrayList<>();
		if(pps != null){
			for (PodcastPackage p : pps) {
				ResourceModule r = new ResourceModule();
				r.setId(Tools.parseInt(p.getResourcePackageId()));
				r.setModuleName(p.getName());
				r.setModuleFlag(p.getModuleFlag());
				rs.add(r);
			}
		}
		return rs;
	}
	
	/**
	 * The package ID arrives as a string and becomes a number only inside toModules.
	 */
	String resourcePackageId, name;
	int moduleFlag,resourceTotal;

	public String getResourcePackageId() {
		return resourcePackageId;
	}

	public void setResourcePackageId(String resourcePackageId) {
		this.resourcePackageId = resourcePackageId;
	}

	public int getModuleFlag() {
		return moduleFlag;
	}

	public void setModuleFlag(int moduleFlag) {
		this.moduleFlag = moduleFlag;
	}

	public int getResourceTotal() {
		return resourceTotal;
	}

	public void setResourceTotal(int resourceTotal) {
		this.resourceTotal = resourceTotal;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

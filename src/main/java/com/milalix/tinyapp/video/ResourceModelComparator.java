/*
 * Orders resource models by their resource ids, and reports any comparison involving null as
 * equal.
 */
package com.milalix.tinyapp.video;

import com.milalix.tinyapp.models.inner.ResourceModel;

import java.util.Comparator;

public class ResourceModelComparator implements Comparator<ResourceModel>{

	public int compare(ResourceModel lhs, ResourceModel rhs) {
		int result = 0;
		if(lhs == null || rhs == null)
			return 0;
		result = lhs.getResId().compareTo(rhs.getResId());
		return result;
	}

}

/*
 * Wraps an InfoFlowPaiEntity as a list item whose equality compares entity ids.
 */
package com.pelmevex.app76899.fragment.pai.adapter;

import com.pelmevex.app76899.base.adapter.entity.BaseItemEntity;
import com.pelmevex.app76899.entity.infoflowmodule.InfoFlowPaiEntity;

public class PaiFlowItem extends BaseItemEntity
{
	private InfoFlowPaiEntity entity;

	public InfoFlowPaiEntity getEntity()
	{
		return entity;
	}

	public void setEntity(InfoFlowPaiEntity entity)
	{
		this.entity = entity;
	}

	public boolean equals(Object obj)
	{
		// 广告比较
		if(obj instanceof PaiFlowItem)
		{
			PaiFlowItem item = (PaiFlowItem)obj;
			// Only the argument's ad flag counts: an ad argument is unequal to everything, even to
			// the same object.
			if(item.getEntity().getIs_ad() == 1)
			{
				return false;
			}
			else
			{
				return item.getEntity().getId() == getEntity().getId();
			}
		}
		else
		{
			return false;
		}
	}
}

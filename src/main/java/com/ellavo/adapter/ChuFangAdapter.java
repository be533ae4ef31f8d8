/*
 * List adapter for AiLiaoEntity items shown in cell_chufang cells: each cell is filled by the
 * item's view mapping, bound to the holder's AiLiaoEntity, unless an optional interceptor handles
 * the position first. Extra views are passed to extraBinder when one is set.
 */
package com.ellavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellavo.R;
import com.ellavo.entity.AiLiaoEntity;

import obj.ItemAdapter;
import obj.ViewHolder;

public class ChuFangAdapter extends ItemAdapter<AiLiaoEntity> {

	public ChuFangAdapter(Context context) {
		super(context, R.layout.cell_chufang);
	}

	public ChuFangAdapter(Context context, ItemInterceptor interceptor) {
		this(context);
		this.interceptor = interceptor;
	}

	@Override
	public void bindItem(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		try {
			// A true result from the interceptor skips the default binding. Any exception during
			// binding is swallowed, so a failed cell keeps its previous content.
			if (interceptor != null && interceptor.intercept(position, convertView, parent, holder))
				return;
			
			getItem(position).getViewMapping().bind(holder.getEntity(AiLiaoEntity.class));
		} catch (Exception ex) {
		}
	}

	@Override
	public void bindExtra(View convertView, ViewGroup parent, ViewHolder holder) {
		if (extraBinder != null)
			extraBinder.bind(convertView, parent, holder);
	}
}

/*
 * List adapter for QuestionEntity items in cell_question cells: each item's view mapping binds the
 * holder's QuestionEntity unless an optional interceptor handles the position first. Extra views
 * go to extraBinder, and getQuestion exposes items by position.
 */
package com.ellavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellavo.R;
import com.ellavo.entity.QuestionEntity;

import obj.ItemAdapter;
import obj.ViewHolder;

public class QuestionDoctorAdapter extends ItemAdapter<QuestionEntity> {

	public QuestionDoctorAdapter(Context context) {
		super(context, R.layout.cell_question);
	}

	public QuestionDoctorAdapter(Context context, ItemInterceptor interceptor) {
		this(context);
		this.interceptor = interceptor;
	}

	@Override
	public void bindItem(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		try {
			// A true result from the interceptor means the caller bound the cell itself.
			// Exceptions are swallowed, leaving the cell unchanged.
			if (interceptor != null && interceptor.intercept(position, convertView, parent, holder))
				return;

			getItem(position).getViewMapping().bind(holder.getEntity(QuestionEntity.class));
		} catch (Exception ex) {
		}
	}

	@Override
	public void bindExtra(View convertView, ViewGroup parent, ViewHolder holder) {
		if (extraBinder != null)
			extraBinder.bind(convertView, parent, holder);
	}

	/**
	 * Returns the same object as getItem, typed as QuestionEntity.
	 */
	public QuestionEntity getQuestion(int position) {
		return getItem(position);
	}
}

/*
 * Adapter over untyped items in cell_question2 cells with no binding of its own. Only the
 * interceptor, when set, fills each cell, and extra views go to extraBinder.
 */
package com.ellavo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ellavo.R;

import obj.ItemAdapter;
import obj.ViewHolder;

public class QuestionMasterAdapter extends ItemAdapter<Object> {

	public QuestionMasterAdapter(Context context) {
		super(context, R.layout.cell_question2);
	}

	@Override
	public void bindItem(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		try {
			// The interceptor's return value is ignored here, and any exception it throws is
			// swallowed.
			if (interceptor != null)
				interceptor.intercept(position, convertView, parent, holder);
		} catch (Exception ex) {
		}
	}

	@Override
	public void bindExtra(View convertView, ViewGroup parent, ViewHolder holder) {
		if (extraBinder != null)
			extraBinder.bind(convertView, parent, holder);
	}
}

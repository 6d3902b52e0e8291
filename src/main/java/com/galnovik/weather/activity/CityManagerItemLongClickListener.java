/*
 * Switches the city manager into check mode on a long press. It hides the add-city layout, turns
 * off editing on the adapter, redraws the rows and shows the edit layout, then returns true to
 * mark the press handled.
 */
package com.galnovik.weather.activity;

import android.view.View;
import android.widget.AdapterView;

final class CityManagerItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CityManager cityManager;

	CityManagerItemLongClickListener(CityManager manager) {
		super();
		this.cityManager = manager;
	}

	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		this.cityManager.addCityLayout.setVisibility(View.GONE);
		this.cityManager.cityAdapter.disableEditing();
		this.cityManager.cityAdapter.notifyDataSetChanged();
		this.cityManager.editLayout.setVisibility(View.VISIBLE);
		return true;
	}
}

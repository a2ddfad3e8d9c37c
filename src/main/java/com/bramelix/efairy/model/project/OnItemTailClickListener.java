package com.bramelix.efairy.model.project;

/**
 * Reports a click on a tail element, passing the element's class type and whether its label is
 * shown.
 */
public interface OnItemTailClickListener {
	public void onItemClickListener(Class<?> clsType, boolean showLable);
}

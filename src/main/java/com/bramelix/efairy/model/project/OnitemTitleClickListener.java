package com.bramelix.efairy.model.project;

/**
 * Reports a click on a title element, passing the class type that the title stands for.
 */
public interface OnitemTitleClickListener {
	public void onItemClickListener(Class<?> clsType);
}

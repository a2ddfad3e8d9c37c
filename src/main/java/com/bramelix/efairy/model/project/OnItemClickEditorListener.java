package com.bramelix.efairy.model.project;

/**
 * Listener for list items of type T that reports an edit, a delete or a plain click, each with the
 * item's position.
 */
public interface OnItemClickEditorListener<T> {
	// 编辑选中
	public void onEdit(T t, int position);
	
	// 删除选中
	public void onDelete(T t, int position);
	
	// 条目点击
	public void onItemClick(T t, int position);
}

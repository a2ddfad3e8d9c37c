/*
 * A search header with two states: a tappable entry bar (ll_enter_input) and an editing bar
 * (rl_search) that holds the text field. Tapping the entry bar swaps to the editing bar and opens
 * the keyboard; the cancel button or the back key swaps back. While editing, each non-empty text
 * change reports a live query with isSubmit false, and the keyboard action reports a submitted
 * query with isSubmit true. All callbacks go through one optional OnSearchListener, which is
 * checked for null before each use.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelix.efairy.R;

/**
 * 搜索标题栏
 * 
 */
public class SearchTittleView extends LinearLayout implements View.OnClickListener{

	private EditText txtSearchedit;
	private OnSearchListener searchListener;
	private ImageView searchClearIcon;
	private TextView textInputHint;
	private LinearLayout ll_enter_input;
	private RelativeLayout rl_search;
	
	/**
	 * onStartQuery gets the keyword and whether it came from the keyboard action.
	 * onCancalBackClick fires when the editing bar is left, and onEnterInputKeyWork fires after
	 * the editing bar is opened.
	 */
	public interface OnSearchListener{
		 void onStartQuery(String keyword,boolean isSubmit);
		 void onCancalBackClick();
		 void onEnterInputKeyWork();
	 }
	
	public SearchTittleView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context, attrs);
	}
	public SearchTittleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public SearchTittleView(Context context) {
		super(context);
		initView(context, null);
	}
	
	private void initView(Context context,AttributeSet attrs){
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_search, this);
		rootView.findViewById(R.id.text_cancal_searchBtn).setOnClickListener(this);
		rootView.findViewById(R.id.ll_enter_input).setOnClickListener(this);
		rootView.findViewById(R.id.search_header_clear).setOnClickListener(this);
		searchClearIcon = (ImageView) rootView.findViewById(R.id.search_header_clear); 
		txtSearchedit = (EditText) rootView.findViewById(R.id.txtSearchedit);
		textInputHint = (TextView) rootView.findViewById(R.id.text_search_enter_hint);
		ll_enter_input = (LinearLayout) rootView.findViewById(R.id.ll_enter_input);
		rl_search= (RelativeLayout) rootView.findViewById(R.id.rl_search);

		// With the one-argument constructor attrs is null and both hints come back null.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.search_view);
		// The sv_a_enter_hint attribute labels the entry bar, and sv_b_search_hint becomes the
		// text field's hint.
		if (array != null) {
			String inputhint = array.getString(R.styleable.search_view_sv_a_enter_hint);
			String searchhint = array.getString(R.styleable.search_view_sv_b_search_hint);
			txtSearchedit.setHint(searchhint);
			textInputHint.setText(inputhint);
			array.recycle();
		}
		
		bindEvent();
		
	}
	
	private void bindEvent() {
		txtSearchedit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int arg2, int arg3) {
				String keyword = txtSearchedit.getText().toString();
				// An empty field hides the clear icon without sending a query, so deleting the
				// last character does not report an empty keyword.
				if(keyword != null && keyword.length() > 0){
					searchClearIcon.setVisibility(VISIBLE);
					if(searchListener != null)
						searchListener.onStartQuery(txtSearchedit.getText().toString(),false);
					
				}else{
					searchClearIcon.setVisibility(GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		txtSearchedit.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Empty text submits nothing, yet true is still returned, so the editor action is
				// consumed either way.
				if(searchListener != null){
					String keywork = txtSearchedit.getText().toString();
					if(!TextUtils.isEmpty(keywork)){
						searchListener.onStartQuery(keywork,true);
					}
				}
				return true;
				
			}
			
		});
	}
	
	public void setSearchListener(
			OnSearchListener searchListener) {
		this.searchListener = searchListener;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancal_searchBtn: //取消搜索
			ll_enter_input.setVisibility(VISIBLE);
			rl_search.setVisibility(GONE);
			if(searchListener != null){
				searchListener.onCancalBackClick();
			}
			break;
		case R.id.search_header_clear: //清空重置
			// This setText re-enters the text watcher, which hides the clear icon and sends no
			// query for empty text. The explicit onStartQuery below is what reports the empty
			// keyword.
			txtSearchedit.setText("");
			if(searchListener != null){
				searchListener.onStartQuery("",false);
			}
			break;
		case R.id.ll_enter_input : //点击输入进入搜索界面
			// Clearing first means the field opens empty; because the text is empty, the watcher
			// sends no query.
			txtSearchedit.setText("");
			ll_enter_input.setVisibility(GONE);
			rl_search.setVisibility(VISIBLE);
			// The field is made focusable and given focus before the keyboard is toggled, so input
			// goes to it.
			txtSearchedit.setFocusable(true);
			txtSearchedit.setFocusableInTouchMode(true);
			txtSearchedit.requestFocus();
			((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			if(searchListener != null){
				searchListener.onEnterInputKeyWork();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed only while the editing bar is visible, and then it acts like
		// the cancel button; otherwise the default handling runs.
		if((keyCode == KeyEvent.KEYCODE_BACK) && rl_search.getVisibility() == VISIBLE){
			ll_enter_input.setVisibility(VISIBLE);
			rl_search.setVisibility(GONE);
			if(searchListener != null){
				searchListener.onCancalBackClick();
			}
			return true;
		}else
		return super.onKeyDown(keyCode, event);
	}


	
}

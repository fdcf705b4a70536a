/*
 * Runs a search screen with a keyword box in its header and two result tabs, a task list and a
 * user list, which getFragmentList and getTitles hand to the base class in matching order. The
 * keyword and tab type come from the launching intent or from saved state, and onResume copies
 * them into the box once. A tap on the search button trims the box text and pushes it to both
 * fragments through getScreenWidth. Delayed tasks posted on the input (SearchLoadTask,
 * SearchUpdateTask) run after 300 ms and 200 ms.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norreza.android.fragment.SearchUserFragment;
import com.norreza.android.fragment.TaskListFragment;
import com.norreza.android.util.KeyboardUtil;

import java.util.ArrayList;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseToolbarActivity implements View.OnClickListener {

	/**
	 * Set only in getFragmentList; getScreenWidth dereferences both, so they must exist before the
	 * search button is tapped.
	 */
	private TaskListFragment taskFragment;
	private SearchUserFragment userFragment;
	private ArrayList fragments3;
	private EditText searchInput;
	/**
	 * The starting "" is overwritten in loadArguments, and getStringExtra gives null when the
	 * intent has no "searchWord", so later code must handle null.
	 */
	private String searchWord = "";
	private int searchType;
	/**
	 * Makes onResume fill the input and post its task only on the first resume, not on every
	 * return to the screen.
	 */
	private boolean searchStarted = false;

	private void loadArguments(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			searchWord = this.getIntent().getStringExtra("searchWord");
			searchType = getIntent().getIntExtra("type", 0);

		} else {
			searchWord = savedInstanceState.getString("searchWord");
			searchType =savedInstanceState.getInt("type", 0);
		}
		// The type defaults to 0 when neither source supplies it; getFragmentList and getTitles
		// both list the task page first and the user page second.
		setCurrentTab(searchType);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones loadArguments reads, so the keyword and tab survive
		// recreation.
		outState.putString("searchWord", searchWord);
		outState.putInt("type", searchType);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.header_back).setOnClickListener(this);
		
		findViewById(R.id.header_task_search).setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.header_task_input);
		loadArguments(savedInstanceState);
		// Only a null keyword, not an empty one, posts the 300 ms SearchLoadTask.
		if (null == searchWord) {
			searchInput.postDelayed(new SearchLoadTask(this), 300L);
		}
		searchInput.setOnClickListener(new SearchClickListener(this));
	}

	// Hides the keyboard and passes the typed keyword to both result pages
	final void getScreenWidth()
	 {
		// Trimmed, so input of only spaces does nothing, not even hiding the keyboard.
		String searchKeyword = searchInput.getText().toString().trim();
		if(!searchKeyword.equals(""))
		{
			KeyboardUtil.hideKeyboard(this);
			this.taskFragment.selectCategory(searchKeyword);
			userFragment.switchKeyword(searchKeyword);
		}
	}
	 

	@Override
	public ArrayList getFragmentList() {
		// Each call builds a new list and new fragments and replaces the stored references.
		fragments3 = new ArrayList();
		taskFragment = new TaskListFragment();
		userFragment = new SearchUserFragment();

		fragments3.add(taskFragment);
		fragments3.add(userFragment);
		
		return fragments3;
	}

	@Override
	public String[] getTitles() {
		return new String[] { getString(R.string.tabhost_title_search_task),
				getString(R.string.tabhost_title_search_shop) };
	}

	@Override
	public int getHeaderLayoutId() {
		return R.layout.layout_header_search;
	}
	@Override
	public void onResume() {
		super.onResume();
		if (searchStarted == false) {
			searchStarted = true;
			searchInput.setText(searchWord);
			// Moves the cursor after the text; the null check is needed because length() is called
			// on searchWord.
			if (searchWord != null)
				searchInput.setSelection(searchWord.length());
			searchInput.postDelayed(new SearchUpdateTask(this), 200L);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.header_task_search:
			// Falls through into default, which only breaks.
			getScreenWidth();
		default:
			break;
		}
	}

}

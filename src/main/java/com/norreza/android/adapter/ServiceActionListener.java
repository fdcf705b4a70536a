/*
 * Receives ServiceClickListener's report of a tapped task button.
 */
package com.norreza.android.adapter;

public interface ServiceActionListener {

	public void onServiceAction(boolean add, String taskId, String proId,
			int position, String taskName);

}

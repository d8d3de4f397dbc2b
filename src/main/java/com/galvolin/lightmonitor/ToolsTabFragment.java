package com.galvolin.lightmonitor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ToolsTabFragment extends ListFragment {
	OnHeadlineSelectedListener mCallback;

	// The container Activity must implement this interface so the fragment can deliver messages
	public interface OnHeadlineSelectedListener {
		// Called by ToolsTabFragment when a list item is selected
		void onArticleSelected(int position);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final String[] titles, summaries;
		// Titles and summaries are parallel arrays and must have the same length; the second pair
		// is used when MyLibVar.dualLightProximitySensor is set.
		if (!MyLibVar.dualLightProximitySensor) {
			titles = MyLibVar.tools1a;
			summaries = MyLibVar.tools1b;
		} else {
			titles = MyLibVar.tools2a;
			summaries = MyLibVar.tools2b;
		}

		// Two-line list items: the tool's title and its summary
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, titles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The adapter fills only text1; text2 is set on every call because a recycled view
				// still holds the previous row's summary.
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(android.R.id.text2)).setText(summaries[position]);
				return view;
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException unless the host activity implements
		// OnHeadlineSelectedListener.
		mCallback = (OnHeadlineSelectedListener) context;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Notify the parent activity of selected item
		mCallback.onArticleSelected(position);
	}
}

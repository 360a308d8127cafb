package com.dalviria.iqqijni.indonesian.feature;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.dalviria.iqqijni.indonesian.IMEController;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;

import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of the 2D candidate grid: one cell per suggestion. A tap on a cell commits its word
 * through the current IME, then tells the OnFinishListener.
 */
public class CandidateTextAdapter extends SimpleAdapter {
	private static final String TAG = "===CandidateTextAdapter";

	public interface OnFinishListener {
		/**
		 * check is true when a word was committed.
		 */
		void finish(boolean check);
	}

	/**
	 * The list SimpleAdapter shows; resetTextList refills it in place.
	 */
	private ArrayList<HashMap<String, Object>> mTextList;

	private List<CharSequence> mSuggestions = new ArrayList<CharSequence>();

	private OnFinishListener mFinishListener;

	private int mBackgroundResId;

	private int mTextViewId;

	public CandidateTextAdapter(Context context, ArrayList<HashMap<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		mTextList = data;
		mTextViewId = to[0];
	}

	public void setSuggestions(List<CharSequence> suggestions) {
		mSuggestions = suggestions;
	}

	public void resetTextList(ArrayList<HashMap<String, Object>> textList) {
		mTextList.clear();
		mTextList.addAll(textList);
	}

	public void clean() {
		mTextList.clear();
		mSuggestions = new ArrayList<CharSequence>();
	}

	public void setFinishListener(OnFinishListener listener) {
		mFinishListener = listener;
	}

	/**
	 * Background resource of every cell's text view.
	 */
	public void setBackground(int resId) {
		mBackgroundResId = resId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.findViewById(mTextViewId).setBackgroundResource(mBackgroundResId);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pick(position);
			}
		});
		return view;
	}

	private void pick(int position) {
		iqlog.i(TAG, "pick() position:" + position);
		boolean committed = position < mSuggestions.size();
		if (committed) {
			GlobalConfig.imeList[IMEController.getCurrentIMEIndex()].MotionEvent_ACTION_UP(
					mSuggestions.get(position), position, false, false, mSuggestions);
		}
		mFinishListener.finish(committed);
	}
}
